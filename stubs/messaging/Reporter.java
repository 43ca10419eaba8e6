// Stand-in for Flutter's standard codec: messages pass as Java objects, so encoding keeps the value.
package messaging;

public final class Reporter {
    public static final Reporter INSTANCE = new Reporter();

    private Reporter() {
    }

    public Object encode(Object value) {
        return value;
    }
}
