// Stand-in for datatransport's LogResponse (obfuscated e2.v_2): a is nextRequestWaitMillis.
package e2;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class v_2 {
    public final long a;

    public v_2(long nextRequestWaitMillis) {
        this.a = nextRequestWaitMillis;
    }

    public static v_2 a(Reader reader) throws IOException {
        StringWriter text = new StringWriter();
        reader.transferTo(text);
        try {
            // A missing nextRequestWaitMillis gives 0 here, whereas the library throws
            // IOException.
            return new v_2(new JSONObject(text.toString()).optLong("nextRequestWaitMillis", 0L));
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }
}
