// Stand-in for Flutter's BinaryMessenger (obfuscated x4.c_2). Messages pass as Java objects; the
// methods below "Dart side" are how the Dart side (the start, the tests) calls in and listens.
package x4;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class c_2 {
    private final Map<String, Object> handlers = new HashMap<>();
    private final Map<String, Consumer<Object>> listeners = new HashMap<>();

    public void d(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    /**
     * Delivers the message at once on the caller's thread, while Flutter's BinaryMessenger.send
     * passes it to Dart asynchronously.
     */
    public void send(String channel, Object message) {
        Consumer<Object> listener = listeners.get(channel);
        if (listener != null) {
            listener.accept(message);
        }
    }

    // Dart side: a method call; a channel with no handler answers notImplemented.
    public void invokeMethod(String channel, String method, Object arguments, n5.j_2 result) {
        Object handler = handlers.get(channel);
        if (handler == null) {
            result.a();
            return;
        }
        ((o5.m_2) handler).c(new n5.d_2(method, arguments), result);
    }

    // Dart side: listening on and cancelling an event channel.
    public void listen(String channel, Object arguments, Consumer<Object> events) {
        listeners.put(channel, events);
        ((a3.d_2) handlers.get(channel)).onListen(arguments);
    }

    public void cancel(String channel, Object arguments) {
        listeners.remove(channel);
        ((a3.d_2) handlers.get(channel)).onCancel(arguments);
    }
}
