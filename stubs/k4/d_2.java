// Stand-in for firebase-encoders' JsonDataEncoderBuilder (obfuscated k4.d_2): object encoders a (to
// maps), value encoders b (to strings), fallback c, and d to leave out null values.
package k4;

import java.util.Map;

public class d_2 {
    public final Map<Class<?>, o6.l_2> a;
    public final Map<Class<?>, o6.l_2> b;
    public final o6.l_2 c;
    public final boolean d;

    public d_2(Map<Class<?>, o6.l_2> a, Map<Class<?>, o6.l_2> b, o6.l_2 c, boolean d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
