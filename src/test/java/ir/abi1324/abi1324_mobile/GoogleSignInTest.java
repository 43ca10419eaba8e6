/*
 * Robolectric tests of the ir.abi1324/google channel's authorizeServer through a Host whose shadow
 * AccountManager has a single Google account. The first request opens the consent screen with
 * request 4315 and stays unanswered until Host.consent delivers the result. A repeated request for
 * the same account then returns the same code without another consent screen. Bad client ids or
 * emails, a request made while another is pending, a cancelled consent and an unknown account each
 * get their own error code.
 */
package ir.abi1324.abi1324_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {
    private static final String CLIENT = "1234567890-abcdef.apps.googleusercontent.com";
    private Host host;

    @Before
    public void start() {
        host = new Host();
        shadowOf(AccountManager.get(host.activity)).addAccount(new Account("reader@example.com", "com.google"));
    }

    private Reply authorize(String client, String email) {
        return host.send("ir.abi1324/google", "authorizeServer", Map.of("serverClientId", client, "email", email));
    }

    private int consentRequests() {
        int count = 0;
        // Drains the queue of activities started for a result, counting how many were launched
        // since the last drain.
        while (shadowOf(host.activity).getNextStartedActivityForResult() != null) {
            count++;
        }
        return count;
    }

    @Test
    public void authorizeServerAsksForConsentOnceThenAnswersAtOnce() {
        Reply first = authorize(CLIENT, "reader@example.com");
        // The consent screen opens asynchronously, so await runs the main looper until the intent
        // sender request is recorded.
        Host.await(() -> shadowOf(host.activity).getLastIntentSenderRequest() != null);
        assertEquals(4315, shadowOf(host.activity).getLastIntentSenderRequest().requestCode);
        assertNull(first.kind);
        host.consent(true);
        assertEquals("success", first.kind);
        assertTrue(((String) first.value).startsWith("4/"));
        assertEquals(1, consentRequests());

        Reply second = authorize(CLIENT, "reader@example.com");
        Host.await(() -> second.kind != null);
        assertEquals(first.value, second.value);
        assertEquals(0, consentRequests());
    }

    @Test
    public void badConfigBusyCancelledAndFailedRequestsAreRefused() {
        // Each pair is refused with GOOGLE_CONFIG: a different client id, a blank email, an email
        // containing a newline, and an email of 321 characters.
        for (String[] config : new String[][] {{"short.apps.googleusercontent.com", "reader@example.com"},
                {CLIENT, " "}, {CLIENT, "reader\n@example.com"}, {CLIENT, "r".repeat(321)}}) {
            Reply reply = authorize(config[0], config[1]);
            assertEquals("GOOGLE_CONFIG", reply.code);
        }
        Reply pending = authorize(CLIENT, "reader@example.com");
        // While the first request waits for consent, a second one is refused at once with
        // GOOGLE_BUSY.
        assertEquals("GOOGLE_BUSY", authorize(CLIENT, "reader@example.com").code);
        Host.await(() -> shadowOf(host.activity).getLastIntentSenderRequest() != null);
        // Cancelling sends RESULT_CANCELED with no Intent, and the waiting reply gets
        // GOOGLE_CANCELED.
        host.consent(false);
        assertEquals("GOOGLE_CANCELED", pending.code);

        Reply noAccount = authorize(CLIENT, "stranger@example.com");
        Host.await(() -> noAccount.kind != null);
        // An email with no matching account on the device gets GOOGLE_UNAVAILABLE, the same code
        // GoogleAuthSession.complete uses when no server auth code comes back.
        assertEquals("GOOGLE_UNAVAILABLE", noAccount.code);
    }
}
