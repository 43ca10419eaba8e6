// Stand-in for Kotlin's mapOf.
package maps;

import java.util.LinkedHashMap;
import java.util.Map;

import pairs.KeyValue;

public final class MapUtils {
    private MapUtils() {
    }

    public static Map mapOf(KeyValue... pairs) {
        // Empty input gives a LinkedHashMap, not Kotlin's emptyMap.
        Map map = new LinkedHashMap();
        for (KeyValue pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
