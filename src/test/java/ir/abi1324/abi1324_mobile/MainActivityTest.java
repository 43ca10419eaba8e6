/*
 * Boots the activity through Host and checks that start wires up every channel, the progress event
 * stream and the video view factory. Each call asserts only a reply that a registered handler
 * gives: a success, or a specific error code for null or empty arguments.
 */
package ir.abi1324.abi1324_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startRegistersEveryChannelAndTheViewFactory() {
        Host host = new Host();
        assertEquals("ir.abi1324.abi1324_mobile", host.activity.getPackageName());
        assertEquals("success", host.call("ir.abi1324/app", "predictionIdentity", null).kind);
        assertEquals("INVALID_UPDATE", host.call("ir.abi1324/updates", "download", null).code);
        assertEquals("GOOGLE_CONFIG", host.call("ir.abi1324/google", "authorizeServer", Map.of()).code);
        // No assertion here: registering the listener only has to not throw.
        host.messenger.listen("ir.abi1324/updates/progress", null, event -> { });
        assertTrue(host.activity.getFlutterEngine().getPlatformViewRegistry()
                .createView(host.activity, "ir.abi1324/aparat", "abc123") instanceof WebView);
    }
}
