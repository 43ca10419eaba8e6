/*
 * Checks the "ir.abi1324/aparat" view factory, its WebView's navigation filter, and the in-app
 * browser's own WebView client. stopped asks a WebView's client about a URL the way the engine
 * would, so true means the navigation was intercepted.
 */
package ir.abi1324.abi1324_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import io.flutter.plugins.urllauncher.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoEmbedTest {
    private static final String EMBED = "https://www.aparat.com/video/video/embed/videohash/Xy12ab/vt/frame";
    private Host host;

    @Before
    public void start() {
        host = new Host();
    }

    private View view(Object arguments) {
        return host.activity.getFlutterEngine().getPlatformViewRegistry().createView(host.activity, "ir.abi1324/aparat", arguments);
    }

    private static boolean stopped(WebView webView, String url, boolean mainFrame) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView, Start.request(Uri.parse(url), mainFrame));
    }

    @Test
    public void factoryMakesAWebViewOnTheEmbedPageOrNoViewForABadId() {
        WebView webView = (WebView) view("Xy12ab");
        // A valid id loads the embed page built from it, with JavaScript on.
        assertEquals(EMBED, shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        // A null or non-string argument, punctuation or spaces, and an id of 33 characters each
        // give no view at all.
        for (Object refused : new Object[] {null, 42, "bad id!", "a".repeat(33)}) {
            assertNull(view(refused));
        }
    }

    @Test
    public void filterLetsThroughOnlyTheEmbedPageInTheMainFrame() {
        WebView webView = (WebView) view("Xy12ab");
        // Each row is the URL, whether it is the main frame, and whether it is expected to be
        // stopped. Let through: the embed page itself, the page with trailing slashes, the page on
        // the bare host with the explicit default port, and any https sub-frame. Stopped: http in
        // either frame, another id, another host, another port, and user info.
        Object[][] cases = {
            {EMBED, true, false},
            {EMBED + "//", true, false},
            {"https://aparat.com:443/video/video/embed/videohash/Xy12ab/vt/frame", true, false},
            {"https://ads.example.com/frame", false, false},
            {"http://ads.example.com/frame", false, true},
            {"http://www.aparat.com/video/video/embed/videohash/Xy12ab/vt/frame", true, true},
            {"https://www.aparat.com/video/video/embed/videohash/Other1/vt/frame", true, true},
            {"https://evil.example/video/video/embed/videohash/Xy12ab/vt/frame", true, true},
            {"https://www.aparat.com:8443/video/video/embed/videohash/Xy12ab/vt/frame", true, true},
            {"https://user@www.aparat.com/video/video/embed/videohash/Xy12ab/vt/frame", true, true},
        };
        for (Object[] c : cases) {
            assertEquals((String) c[0], c[2], stopped(webView, (String) c[0], (Boolean) c[1]));
        }
    }

    @Test
    public void inAppBrowserKeepsEveryNavigationInItsWebView() {
        WebViewActivity browser = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("url", "https://example.com/help")).setup().get();
        assertEquals("https://example.com/help", shadowOf(browser.webview).getLastLoadedUrl());
        // The browser's client intercepts even an off-site URL but then loads it into the same
        // WebView, so the page stays inside the activity.
        assertTrue(stopped(browser.webview, "https://other.example/next", true));
        assertEquals("https://other.example/next", shadowOf(browser.webview).getLastLoadedUrl());
    }
}
