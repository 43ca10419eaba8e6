// Stand-in for google_sign_in's FlutterError (obfuscated w5.d_2).
package w5;

public class d_2 extends RuntimeException {
    public final String code;

    public d_2(String code, String message) {
        super(message);
        this.code = code;
    }
}
