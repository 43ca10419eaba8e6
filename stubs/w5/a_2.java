// Stand-in for google_sign_in's AuthorizeFailure (obfuscated w5.a_2).
package w5;

public class a_2 {
    public final b_2 type;
    public final String message;
    public final Object details;

    public a_2(b_2 type, String message, Object details) {
        this.type = type;
        this.message = message;
        this.details = details;
    }
}
