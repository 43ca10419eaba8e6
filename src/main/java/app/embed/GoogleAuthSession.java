/*
 * Holds one pending Google authorization reply and settles it at most once, either with a server
 * auth code through complete or with an error code through fail. Both methods take the pending
 * reply and clear it before answering, so a second answer finds null and does nothing.
 * MainActivity creates one session per engine, sends request 4315 results here and sets closed on
 * destroy. After that, consent results are ignored.
 */
package app.embed;

import android.content.Intent;

import ir.abi1324.abi1324_mobile.MainActivity;

/**
 * One Google authorization at a time: the pending reply, and whether the activity is gone.
 */
public final class GoogleAuthSession {
    public final MainActivity activity;
    /**
     * Set by the code that starts a request; null means nothing is waiting.
     */
    public n5.j_2 pendingResult;
    public boolean closed;

    public GoogleAuthSession(MainActivity activity) {
        this.activity = activity;
    }

    public void fail(String code) {
        n5.j_2 result = pendingResult;
        // Cleared before answering, so a repeated fail or complete cannot answer the same reply
        // twice.
        pendingResult = null;
        if (result != null) {
            result.b(code, "Sign-in unavailable", null);
        }
    }

    public void complete(r2.a_2 authorization) {
        // An authorization without a server auth code counts as unavailable, not as success, so
        // the caller gets GOOGLE_UNAVAILABLE.
        if (authorization.serverAuthCode == null) {
            fail("GOOGLE_UNAVAILABLE");
            return;
        }
        n5.j_2 result = pendingResult;
        pendingResult = null;
        if (result != null) {
            result.c(authorization.serverAuthCode);
        }
    }

    // The consent screen's answer (request 4315).
    public void onActivityResult(Intent data) {
        // Drops results that arrive after onDestroy or when no request is waiting, such as a
        // second delivery after the reply was already settled.
        if (closed || pendingResult == null) {
            return;
        }
        try {
            complete(new n3.b_2(activity, new r2.k_2()).getAuthorizationResultFromIntent(data));
        } catch (Exception e) {
            // Any failure reading the consent Intent goes to GoogleSignInHandler.i, built on this
            // same session.
            new GoogleSignInHandler(this).i(e);
        }
    }
}
