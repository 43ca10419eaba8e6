// Stand-in for Kotlin's EmptySet (obfuscated d6.s_2).
package d6;

import java.util.Collections;
import java.util.Set;

public final class s_2 {
    public static final Set i = Collections.emptySet();

    private s_2() {
    }
}
