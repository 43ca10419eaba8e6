// Stand-in for R8's outlined string concatenation.
package text;

public final class Strings {
    private Strings() {
    }

    public static String join(String first, String second, String third) {
        return first + second + third;
    }
}
