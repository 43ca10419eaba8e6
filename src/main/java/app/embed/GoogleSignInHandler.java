/*
 * Serves the authorizeServer channel call: it checks the server client ID and email, marks the
 * shared session busy by storing the caller's result, and starts an authorization request for the
 * openid, email and profile scopes on that account. The outcome goes to a CallbackAdapter of kind
 * 0 wrapped in a ChannelDispatcher, and a fresh handler on the same session is registered through
 * task.a, whose i turns an exception into a failure code.
 */
package app.embed;

import a3.x_2;

import android.accounts.Account;

import app.channel.ChannelDispatcher;

import com.google.android.gms.auth.api.identity.AuthorizationRequest;
import com.google.android.gms.common.api.Scope;

import f2.q_2;

import java.util.ArrayList;
import java.util.regex.Pattern;

import lists.Lists;

import z3.o_2;

public final class GoogleSignInHandler implements o5.m_2, z3.e_2 {
    public final GoogleAuthSession session;

    public GoogleSignInHandler(GoogleAuthSession session) {
        this.session = session;
    }

    @Override
    public void c(n5.d_2 call, n5.j_2 result) {
        call.getClass();
        if (!((String) call.j).equals("authorizeServer"))
            { result.a(); return; }
        // One request at a time: pendingResult stays set while a request runs, and a closed
        // session accepts none.
        if (session.closed || session.pendingResult != null)
            { result.b("GOOGLE_BUSY", "Sign-in unavailable", null); return; }
        // Missing arguments become empty strings and are rejected below; an empty serverId fails
        // the pattern's 10-character minimum.
        String serverId = (String)call.m("serverClientId"); if (serverId == null) serverId = "";
        String email = (String)call.m("email"); if (email == null) email = "";
        if (!Pattern.compile("[A-Za-z0-9-]{10,200}\\.apps\\.googleusercontent\\.com", 0).matcher(serverId).matches()
                || w6.e_2.q(email) || email.length() > 320)
            { result.b("GOOGLE_CONFIG", "Invalid sign-in configuration", null); return; }
        // A control character anywhere in the email, such as a newline, rejects the call.
        for (int i = 0; i < email.length(); i++) if (Character.isISOControl(email.charAt(i)))
            { result.b("GOOGLE_CONFIG", "Invalid sign-in configuration", null); return; }
        // Stored before the request starts, so a second call arriving meanwhile gets GOOGLE_BUSY;
        // if setup below throws, session.fail reports GOOGLE_UNAVAILABLE.
        session.pendingResult = result;
        try {
            Account account = new Account(email, "com.google");
            Iterable scopeNames = Lists.listOf(new String[]{"openid", "email", "profile"});
            ArrayList scopes = new ArrayList<>(d6.k_2.f0(scopeNames));
            for (String scopeName : (Iterable<String>) scopeNames) {
                scopes.add(new Scope(scopeName, 1));
            }
            x_2.a("requestedScopes cannot be null or empty", !scopes.isEmpty());
            AuthorizationRequest authRequest = new AuthorizationRequest(
                    scopes,
                    serverId, true, false, account,
                    null, null, false, null, false, 0);
            CallbackAdapter callbackAdapter =
                    new CallbackAdapter(0, session);
            o_2 task = new n3.b_2(session.activity, new r2.k_2()).c(authRequest);
            q_2 executor = z3.k_2.a;
            task.b(executor,
                    new ChannelDispatcher(2, callbackAdapter));
            task.a(executor, new GoogleSignInHandler(session)); }
        catch (Exception exception) { session.fail("GOOGLE_UNAVAILABLE"); }
    }

    @Override public void i(Exception exception) {
        // Status code 16 marks a sign-in the user canceled.
        String errorCode = exception instanceof y2.d_2 && ((y2.d_2)exception).i.i == 16
                ? "GOOGLE_CANCELED" : "GOOGLE_UNAVAILABLE";
        session.fail(errorCode);
    }
}
