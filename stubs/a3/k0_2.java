// Stand-in for Flutter's KeyEventChannel.EventResponseHandler (obfuscated a3.k0_2).
package a3;

public interface k0_2 {
    void a(boolean isEventHandled);
}
