/*
 * Records how one method call was answered, whichever of the three answer methods the handler
 * uses, and lets a caller react through onDone. show renders values for printed output, replacing
 * byte arrays by their length and walking maps recursively.
 */
package ir.abi1324.abi1324_mobile;

import java.util.Map;
import java.util.function.Consumer;

/** The Dart side's end of one method call: what it was answered. */
public final class Reply implements n5.j_2 {
    public String kind;
    public Object value;
    public String code;
    /**
     * Runs after the fields are set, on the thread that answered. The default does nothing.
     */
    public Consumer<Reply> onDone = reply -> { };

    @Override
    public void a() {
        done("notImplemented", null, null);
    }

    @Override
    public void b(String code, String message, Object details) {
        // Only the code and the message are kept: the message lands in value, and details are
        // dropped.
        done("error", code, message);
    }

    @Override
    public void c(Object result) {
        done("success", null, result);
    }

    private void done(String kind, String code, Object value) {
        // A second answer for the same call throws, so a handler that replies twice fails the
        // test.
        if (this.kind != null) {
            throw new IllegalStateException("answered twice");
        }
        this.kind = kind;
        this.code = code;
        this.value = value;
        onDone.accept(this);
    }

    @Override
    public String toString() {
        return kind + (code == null ? "" : " " + code) + (value == null ? "" : " " + show(value));
    }

    public static String show(Object value) {
        if (value instanceof byte[]) {
            return "<" + ((byte[]) value).length + " bytes>";
        }
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // out holds only "{" before the first entry, so the separator starts from the
                // second one, for example {a=1, b=<2 bytes>}.
                out.append(out.length() > 1 ? ", " : "").append(entry.getKey()).append('=').append(show(entry.getValue()));
            }
            return out.append('}').toString();
        }
        return String.valueOf(value);
    }
}
