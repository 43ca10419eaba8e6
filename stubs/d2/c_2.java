// Stand-in for datatransport's CctTransportBackend (obfuscated d2.c_2): its encoder and read timeout.
package d2;

public class c_2 {
    public final b1.a_2 a_3;
    public final int g;

    public c_2(b1.a_2 encoder, int readTimeout) {
        this.a_3 = encoder;
        this.g = readTimeout;
    }
}
