// Stand-in for Kotlin's require/check failures (obfuscated a5.b_2).
package a5;

public final class b_2 {
    private b_2() {
    }

    public static void i(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void o(String message) {
        throw new IllegalStateException(message);
    }
}
