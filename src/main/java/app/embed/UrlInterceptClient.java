/*
 * Decides which navigations a WebView may perform, in one of two modes chosen by kind. Kind 0
 * guards the video embed view: https subframe requests pass, a main-frame load is allowed only for
 * the exact embed page on aparat.com, and everything else is blocked. Any other kind takes over
 * every navigation and loads the URL into a WebViewActivity's webview itself.
 */
package app.embed;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import checks.Checks;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.util.List;

import lists.Lists;

public final class UrlInterceptClient extends WebViewClient {
    public final int kind;
    public final Object owner;

    public UrlInterceptClient(int kind, Object owner) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        switch (this.kind) {
            case 0:
                Uri url = request.getUrl();
                if (Checks.areEqual(url.getScheme(), "https")) {
                    // Returning false lets the WebView load it; https subframes pass without any
                    // host or path check.
                    if (!request.isForMainFrame()) {
                        return false;
                    }
                    List listOf = Lists.listOf(new String[]{"www.aparat.com", "aparat.com"});
                    String str2 = null;
                    if (listOf.contains(url.getHost())) {
                        // Port -1 means none was given; only that or the default https port 443 is
                        // accepted.
                        List listOf2 = Lists.listOf(new Integer[]{-1, 443});
                        String userInfo = url.getUserInfo();
                        if (listOf2.contains(Integer.valueOf(url.getPort())) && userInfo == null) {
                            String path = url.getPath();
                            if (path != null) {
                                // Strip trailing slashes before comparing with the embed path.
                                int end = path.length();
                                while (end > 0 && path.charAt(end - 1) == '/') {
                                    end--;
                                }
                                // For example ".../vt/frame//" becomes ".../vt/frame", while "/"
                                // becomes the empty string.
                                str2 = path.subSequence(0, end).toString();
                            }
                            // A null path leaves str2 null, which never equals embedPath, so such
                            // a load is blocked.
                            return !Checks.areEqual(str2, ((VideoEmbedPlatformView) this.owner).embedPath);
                        }
                    }
                }
                // Non-https URLs and other hosts, ports or userinfo all fall through here and are
                // blocked.
                return true;
            default:
                WebView webView = ((WebViewActivity) this.owner).webview;
                if (webView == null) {
                    Checks.throwUninitializedPropertyAccessException("webview");
                    throw null;
                }
                // Returning true cancels the WebView's own handling, so this loadUrl is the only
                // navigation performed.
                webView.loadUrl(request.getUrl().toString());
                return true;
        }
    }
}
