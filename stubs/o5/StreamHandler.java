// Stand-in for Flutter's EventChannel.StreamHandler.
package o5;

public interface StreamHandler {
    void onListen(Object arguments, g_2 events);

    void onCancel(Object arguments);
}
