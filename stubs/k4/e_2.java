// Stand-in for firebase-encoders' JSON encoder context (obfuscated k4.e_2): writes a value as JSON.
package k4;

import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

public class e_2 {
    public final JsonWriter b;
    private final Map<Class<?>, o6.l_2> objectEncoders;
    private final Map<Class<?>, o6.l_2> valueEncoders;
    private final o6.l_2 fallback;
    private final boolean ignoreNullValues;

    public e_2(Writer writer, Map<Class<?>, o6.l_2> objectEncoders, Map<Class<?>, o6.l_2> valueEncoders,
            o6.l_2 fallback, boolean ignoreNullValues) {
        this.b = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    public e_2 f(Object value) throws IOException {
        if (value == null) {
            b.nullValue();
        } else if (value instanceof String) {
            b.value((String) value);
        } else if (value instanceof Number) {
            b.value((Number) value);
        } else if (value instanceof Boolean) {
            b.value((Boolean) value);
        } else if (value instanceof Map) {
            b.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (entry.getValue() != null || !ignoreNullValues) {
                    // Every key is written through String.valueOf, whereas the library throws an
                    // encoding exception for keys that are not strings.
                    b.name(String.valueOf(entry.getKey()));
                    f(entry.getValue());
                }
            }
            b.endObject();
        } else if (value instanceof Iterable) {
            b.beginArray();
            for (Object item : (Iterable<?>) value) {
                f(item);
            }
            b.endArray();
        } else if (objectEncoders.containsKey(value.getClass())) {
            f(objectEncoders.get(value.getClass()).g(value));
        } else if (valueEncoders.containsKey(value.getClass())) {
            b.value(String.valueOf(valueEncoders.get(value.getClass()).g(value)));
        } else if (fallback != null) {
            f(fallback.g(value));
        } else {
            throw new i4.b_2("Couldn't find encoder for type " + value.getClass().getCanonicalName());
        }
        return this;
    }

    public void h() throws IOException {
        b.flush();
    }
}
