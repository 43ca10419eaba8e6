// Stand-in for Kotlin's collectionSizeOrDefault (obfuscated d6.k_2).
package d6;

import java.util.Collection;

public final class k_2 {
    private k_2() {
    }

    public static int f0(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
