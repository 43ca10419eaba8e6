// Stand-in for datatransport's TransportContext (obfuscated f2.j_2); a() gives its builder.
package f2;

public class j_2 {
    public final String backendName;
    public final p2.a_2 priority;
    public final byte[] extras;

    public j_2(String backendName, p2.a_2 priority, byte[] extras) {
        this.backendName = backendName;
        this.priority = priority;
        this.extras = extras;
    }

    public static a3.d_2 a() {
        // Priority starts as null here, whereas the library defaults it.
        return new a3.d_2();
    }
}
