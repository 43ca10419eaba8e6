// Stand-in for firebase-encoders' EncodingException (obfuscated i4.b_2).
package i4;

public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
