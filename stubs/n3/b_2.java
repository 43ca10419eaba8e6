// Stand-in for Play services' AuthorizationClient (obfuscated n3.b_2); a sign-in service is not
// rebuilt, and nothing goes over the network. An account must be on the device (AccountManager); a
// first request asks for consent through a PendingIntent, and a consented one is answered at once
// with a server auth code derived from the request.
package n3;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.common.api.Scope;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class b_2 {
    public static final String ACTION_CONSENT = "com.google.android.gms.auth.CONSENT";
    /**
     * Consent is static, in memory and keyed by scope order, so it ends with the process and
     * reordered scopes ask again.
     */
    private static final Set<String> consented = new HashSet<>();
    private final Activity activity;

    public b_2(Activity activity, r2.k_2 options) {
        this.activity = activity;
    }

    public z3.o_2 c(AuthorizationRequest request) {
        z3.o_2 task = new z3.o_2();
        Account[] accounts = AccountManager.get(activity).getAccountsByType("com.google");
        // A null account fails here too, whereas Play services accepts requests without one.
        if (!Arrays.asList(accounts).contains(request.account)) {
            task.e(new y2.d_2(4));
            return task;
        }
        StringBuilder grant = new StringBuilder(request.serverClientId).append('|').append(request.account.name);
        for (Object scope : request.requestedScopes) {
            grant.append('|').append(((Scope) scope).scopeUri);
        }
        String key = grant.toString();
        if (consented.contains(key)) {
            task.d(new r2.a_2(null, authCode(key)));
        } else {
            Intent consent = new Intent(ACTION_CONSENT).putExtra("grant", key);
            task.d(new r2.a_2(PendingIntent.getActivity(activity, 0, consent,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT), null));
        }
        return task;
    }

    // The consent screen returns its own Intent when the user agrees, and nothing when cancelled.
    public r2.a_2 getAuthorizationResultFromIntent(Intent data) throws y2.d_2 {
        String key = data == null ? null : data.getStringExtra("grant");
        if (key == null) {
            throw new y2.d_2(16);
        }
        consented.add(key);
        return new r2.a_2(null, authCode(key));
    }

    private static String authCode(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            // The same grant always gives the same code, whereas Play services' codes come from
            // its server.
            return "4/" + Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
