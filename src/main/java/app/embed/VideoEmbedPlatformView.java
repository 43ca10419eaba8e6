/*
 * Hosts a WebView showing a single aparat.com video embed page as a Flutter platform view. The
 * constructor derives the embed path from the video id, restricts the WebView settings, installs a
 * UrlInterceptClient that compares each navigation with that path, and loads the page; getView
 * returns that same WebView.
 */
package app.embed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import io.flutter.plugin.platform.h_2;

import text.Strings;

public final class VideoEmbedPlatformView implements h_2 {
    public final String embedPath;
    public final WebView webView;

    public VideoEmbedPlatformView(Context context, String str) {
        context.getClass();
        // embedPath must be set before the client is installed, since UrlInterceptClient reads it
        // to allow the main-frame load.
        this.embedPath = Strings.join("/video/video/embed/videohash/", str, "/vt/frame");
        WebView webView = new WebView(context);
        this.webView = webView;
        webView.setBackgroundColor(Color.BLACK);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        // http resources inside the https page are not loaded.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Videos do not start until the user taps.
        settings.setMediaPlaybackRequiresUserGesture(true);
        // Third-party cookies are refused for this WebView only.
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false);
        // The client is installed before loadUrl so the very first navigation is already checked.
        webView.setWebViewClient(new UrlInterceptClient(0, this));
        webView.loadUrl("https://www.aparat.com" + this.embedPath);
    }

    @Override
    public View getView() {
        return webView;
    }
}
