// Stand-in for Flutter's EventChannel fields: the messenger it sends on, its name and its codec.
package messaging;

public class BoundSink {
    public final x4.c_2 sink;
    public final String arg;
    public final Reporter codec;

    public BoundSink(x4.c_2 sink, String arg, Reporter codec) {
        this.sink = sink;
        this.arg = arg;
        this.codec = codec;
    }
}
