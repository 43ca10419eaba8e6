// Stand-in for datatransport's HttpResponse (obfuscated d2.b_2).
package d2;

import java.net.URL;

public class b_2 {
    public final int code;
    public final URL redirect;
    public final long nextRequestWaitMillis;
    public final String cookie;

    public b_2(int code, URL redirect, long nextRequestWaitMillis, String cookie) {
        this.code = code;
        this.redirect = redirect;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
        this.cookie = cookie;
    }
}
