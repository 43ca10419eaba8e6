// Stand-in for Kotlin's listOf.
package lists;

import java.util.Arrays;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        // Empty input gives Arrays.asList, not Kotlin's emptyList.
        return Arrays.asList(items);
    }
}
