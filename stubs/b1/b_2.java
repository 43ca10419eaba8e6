// Stand-in for a library field builder (obfuscated b1.b_2): e sets a field to a value.
package b1;

import java.util.LinkedHashMap;
import java.util.Map;

public class b_2 {
    public final Map<Object, String> fields = new LinkedHashMap<>();

    public void e(Object field, String value) {
        fields.put(field, value);
    }
}
