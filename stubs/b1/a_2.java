// Stand-in for firebase-encoders' DataEncoder holder (obfuscated b1.a_2): j is the JSON encoder config.
package b1;

public class a_2 {
    public final Object j;

    public a_2(k4.d_2 config) {
        this.j = config;
    }
}
