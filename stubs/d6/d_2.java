// Stand-in for Kotlin's AbstractCollection (obfuscated d6.d_2).
package d6;

import java.util.AbstractCollection;

public abstract class d_2 extends AbstractCollection<Object> {
}
