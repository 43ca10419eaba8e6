// Stand-in for Flutter's MethodCall (obfuscated n5.d_2).
package n5;

import java.util.Map;

public class d_2 {
    public final String j;
    public final Object k;

    public d_2(String method, Object arguments) {
        this.j = method;
        this.k = arguments;
    }

    public Object m(String key) {
        if (k == null) {
            return null;
        }
        // Arguments that are not a Map throw ClassCastException here, while Flutter's
        // MethodCall.argument also reads keys from a JSONObject.
        return ((Map) k).get(key);
    }
}
