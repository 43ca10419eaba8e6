// Stand-in for Kotlin's String.take and CharSequence.isBlank (obfuscated w6.e_2).
package w6;

public final class e_2 {
    private e_2() {
    }

    public static String t(String text, int count) {
        if (count < 0) {
            throw new IllegalArgumentException("Requested character count " + count + " is less than zero.");
        }
        return text.substring(0, Math.min(count, text.length()));
    }

    public static boolean q(CharSequence text) {
        // Uses Java's isBlank, so text made only of no-break spaces is not blank here, though
        // Kotlin's isBlank treats it as blank.
        return text.toString().isBlank();
    }
}
