// Stand-in for a library result wrapper: it hands an error on to the result it wraps.
package bridge;

public class Channel {
    public final Object delegate;

    public Channel(Object delegate) {
        this.delegate = delegate;
    }

    public void send(String code, String message, Object details) {
        ((n5.j_2) delegate).b(code, message, details);
    }
}
