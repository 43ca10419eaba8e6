// Stand-in for a library type (obfuscated n4.j_2): its field descriptor d, and d(builder, value)
// which records the value it was keyed with.
package n4;

public class j_2 {
    public static final Object d = "key";

    public static void d(b1.b_2 builder, String value) {
        builder.e(j_2.class, value);
    }
}
