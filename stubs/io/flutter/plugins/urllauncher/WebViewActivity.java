// Stand-in for url_launcher's in-app browser activity: one WebView that loads the URL its Intent carries.
package io.flutter.plugins.urllauncher;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.embed.UrlInterceptClient;

public class WebViewActivity extends Activity {
    public WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webview = new WebView(this);
        webview.setWebViewClient(new UrlInterceptClient(1, this));
        // The JavaScript, DOM storage and header extras are ignored, whereas url_launcher's
        // activity applies them.
        webview.loadUrl(getIntent().getStringExtra("url"));
        setContentView(webview);
    }
}
