// Stand-in for Play services' Preconditions.checkArgument (obfuscated a3.x_2).
package a3;

public final class x_2 {
    private x_2() {
    }

    public static void a(String message, boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }
}
