// Stand-in for Kotlin's Intrinsics (areEqual, lateinit access failure).
package checks;

import java.util.Objects;

public final class Checks {
    private Checks() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static void throwUninitializedPropertyAccessException(String name) {
        // Kotlin throws UninitializedPropertyAccessException here, not IllegalStateException.
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
