// Stand-in for Play services' AuthorizationResult (obfuscated r2.a_2): n is the consent step, if any.
package r2;

import android.app.PendingIntent;

public class a_2 {
    public final PendingIntent n;
    public final String serverAuthCode;

    public a_2(PendingIntent n, String serverAuthCode) {
        this.n = n;
        this.serverAuthCode = serverAuthCode;
    }
}
