// Stand-in for Play services' ApiException (obfuscated y2.d_2) with its Status.
package y2;

public class d_2 extends Exception {
    public final Status i;

    public d_2(int statusCode) {
        super(statusCode + ": ");
        this.i = new Status(statusCode);
    }

    public static final class Status {
        public final int i;

        public Status(int statusCode) {
            this.i = statusCode;
        }
    }
}
