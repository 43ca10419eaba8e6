// Stand-in for Kotlin's Iterable.toSet (obfuscated d6.i_2).
package d6;

import java.util.LinkedHashSet;
import java.util.Set;

public final class i_2 {
    private i_2() {
    }

    public static Set l0(Iterable items) {
        // Unlike Kotlin's toSet, empty or single-item input still gets a new LinkedHashSet.
        Set out = new LinkedHashSet();
        for (Object item : items) {
            out.add(item);
        }
        return out;
    }
}
