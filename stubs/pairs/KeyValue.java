// Stand-in for Kotlin's Pair.
package pairs;

/**
 * Has no equals, hashCode or toString, so two instances compare by identity, unlike Kotlin's Pair,
 * which compares both values.
 */
public final class KeyValue {
    public final Object first;
    public final Object second;

    public KeyValue(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
