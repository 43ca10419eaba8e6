// Stand-in for Kotlin's copyOfRange bounds check (obfuscated h3.a_2).
package h3;

public final class a_2 {
    private a_2() {
    }

    public static void d(int toIndex, int size) {
        if (toIndex > size) {
            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
        }
    }
}
