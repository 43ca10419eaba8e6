/*
 * Plays a script against a running activity: each non-comment line is a step that calls a channel,
 * answers a pending system screen, sets device state, serves an update or drives a WebView. After
 * every step, started() prints and drains launched activities and remembers the last request code,
 * which a later result step answers. The due list and the downloader's busy flag together decide
 * when the app has gone quiet, and wait, result and the end of the run all block on that.
 */
package ir.abi1324.abi1324_mobile;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import io.flutter.plugins.urllauncher.WebViewActivity;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import releaseserver.ReleaseServer;

/**
 * Starts the app and plays the Dart side and the system screens from a script, one step a line:
 * mvn -q test -Dtest=Start -Dscript=FILE. Each reply, event, started activity and view prints as a line.
 * See README.md for the steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private Host host;
    /**
     * Replies that were sent but not yet answered. Each reply removes itself in its onDone.
     */
    private final List<Reply> due = new ArrayList<>();
    /**
     * Request code of the latest activity started for a result, read by the result step.
     */
    private int lastRequest;
    /**
     * WebView from the last view or browse step, which navigate acts on.
     */
    private WebView webView;
    /**
     * Offer map from the latest serve step, passed in place of the argument "$offer".
     */
    private Object offer;
    /**
     * Release server from the latest serve step, closed after the script ends.
     */
    private ReleaseServer server;

    @Test
    public void run() throws Exception {
        host = new Host();
        for (String line : Files.readAllLines(new File(System.getProperty("script")).toPath())) {
            if (!line.isBlank() && !line.startsWith("#")) {
                System.out.println("> " + line);
                // View lines split into at most 3 words and the others into 4, so the last word
                // keeps the rest of the line with its spaces. For example, call ir.abi1324/updates
                // download {"build": 2} gives {"build": 2} as w[3].
                step(line.trim().split(" ", line.startsWith("view") ? 3 : 4));
                // Printing after every step keeps each launch next to the line that caused it.
                started();
            }
        }
        // Replies still running at the end of the script, such as one from send, are waited for
        // before the server is closed.
        Host.await(this::settled);
        if (server != null) {
            server.close();
        }
    }

    private void step(String[] w) throws Exception {
        switch (w[0]) {
            case "call":
            case "send": {
                Reply reply = new Reply();
                due.add(reply);
                // The reply leaves due before printing, so settled counts it as answered from then
                // on.
                reply.onDone = r -> {
                    due.remove(r);
                    System.out.println("reply " + w[1] + " " + w[2] + ": " + r);
                };
                host.messenger.invokeMethod(w[1], w[2], w.length > 3 ? arguments(w[3]) : null, reply);
                if (w[0].equals("call")) {
                    // call blocks until the reply is answered and the downloader is free. send
                    // returns at once, and its reply prints whenever it comes.
                    Host.await(() -> reply.kind != null && !host.activity.updateDownloader.busy.get());
                }
                break;
            }
            case "wait":
                Host.await(this::settled);
                break;
            case "result":
                // Request code 4315 is answered through host.consent, with true only for the word
                // "OK". Every other code goes to host.answer with a file, and w[1] does not reach
                // it.
                if (lastRequest == 4315) {
                    host.consent(w[1].equals("OK"));
                } else {
                    // The words after the second are rejoined and split into path, mime type and
                    // name, so a name may hold spaces: "result OK /tmp/a.png image/png my cat.png"
                    // gives the name "my cat.png". With no third word, all three are null.
                    String[] file = w.length > 2 ? (w[2] + (w.length > 3 ? " " + w[3] : "")).split(" ", 3) : null;
                    host.answer(lastRequest, file == null ? null : new File(file[0]), file == null ? null : file[1], file == null ? null : file[2]);
                }
                Host.await(this::settled);
                break;
            case "listen":
                // Events print through Reply.show, so byte arrays appear as their length.
                host.messenger.listen(w[1], null, event -> System.out.println("event " + w[1] + ": " + Reply.show(event)));
                break;
            case "view":
                View view = host.activity.getFlutterEngine().getPlatformViewRegistry()
                        .createView(host.activity, w[1], w.length > 2 ? arguments(w[2]) : null);
                webView = (WebView) view;
                // A null view prints "none", and the ternary keeps shadowOf from being reached
                // with it.
                System.out.println("view: " + (view == null ? "none" : shadowOf(webView).getLastLoadedUrl()));
                break;
            case "browse":
                webView = Robolectric.buildActivity(WebViewActivity.class,
                        new Intent(host.activity, WebViewActivity.class).putExtra("url", w[1])).setup().get().webview;
                System.out.println("browser: " + shadowOf(webView).getLastLoadedUrl());
                break;
            case "navigate": {
                Uri url = Uri.parse(w[1]);
                // Only a third word "sub" marks a sub-frame request. Anything else, or nothing, is
                // the main frame.
                boolean mainFrame = w.length < 3 || !w[2].equals("sub");
                // Asks the WebView's client the way the engine would: true means the client took
                // the load over. The last loaded URL then shows whether it loaded the page itself.
                boolean blocked = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request(url, mainFrame));
                System.out.println("navigation " + w[1] + ": " + (blocked ? "stopped by the client" : "let through")
                        + "; last loaded " + shadowOf(webView).getLastLoadedUrl());
                break;
            }
            case "androidid":
                Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, w[1]);
                break;
            case "account":
                // Adds an account of type "com.google" with the given name.
                shadowOf(AccountManager.get(host.activity)).addAccount(new Account(w[1], "com.google"));
                break;
            case "device": {
                // The words are the ABI, the version code and then the rest, whose first word is
                // the signer. The installed package's info is changed in place.
                String[] more = w[3].split(" ");
                ShadowBuild.setSupportedAbis(new String[] {w[1]});
                PackageInfo installed = shadowOf(host.activity.getPackageManager()).getInternalMutablePackageInfo(host.activity.getPackageName());
                describe(installed, Long.parseLong(w[2]), more[0]);
                break;
            }
            case "serve": {
                // The words are the APK path, the package name, and then the build number and
                // signer.
                String[] more = w[3].split(" ");
                File apk = new File(w[1]);
                byte[] bytes = Files.readAllBytes(apk.toPath());
                PackageInfo archive = new PackageInfo();
                archive.packageName = w[2];
                describe(archive, Long.parseLong(more[0]), more[1]);
                shadowOf(host.activity.getPackageManager()).setPackageArchiveInfo(
                        new File(host.activity.getCacheDir(), "app-update/release.apk").getAbsolutePath(), archive);
                // A LinkedHashMap keeps the printed order build, bytes, sha256, url. bytes is a
                // long, and sha256 is the file's lower-case hex digest.
                Map<String, Object> values = new LinkedHashMap<>();
                values.put("build", Long.parseLong(more[0]));
                values.put("bytes", (long) bytes.length);
                values.put("sha256", hex(MessageDigest.getInstance("SHA-256").digest(bytes)));
                values.put("url", "https://api.release-host.example" + ReleaseServer.PATH);
                offer = values;
                server = new ReleaseServer(apk);
                System.out.println("serving: " + values);
                break;
            }
            default:
                throw new IllegalArgumentException("unknown step " + w[0]);
        }
    }

    // No reply is due, and the update downloader is free (its reply is posted just before).
    private boolean settled() {
        return due.isEmpty() && !host.activity.updateDownloader.busy.get();
    }

    private void started() {
        ShadowActivity activity = shadowOf(host.activity);
        for (ShadowActivity.IntentForResult r; (r = activity.getNextStartedActivityForResult()) != null; ) {
            // A chooser carries the real intent in EXTRA_INTENT, which is printed after "with".
            Intent inner = r.intent.getParcelableExtra(Intent.EXTRA_INTENT);
            // Launches with a negative request code were plain starts, and they leave lastRequest
            // as it was.
            lastRequest = r.requestCode < 0 ? lastRequest : r.requestCode;
            System.out.println("started" + (r.requestCode < 0 ? "" : " for result " + r.requestCode) + ": "
                    + r.intent.toUri(0) + (inner == null ? "" : " with " + inner.toUri(0)));
        }
        while (activity.getNextStartedActivity() != null) {
            // each one was printed above
        }
    }

    static void describe(PackageInfo info, long version, String signer) {
        // One signature is made from the signer text's bytes, and the same array goes to both
        // signatures and signingInfo, so either field reports the same signer.
        Signature[] signatures = {new Signature(signer.getBytes())};
        info.setLongVersionCode(version);
        info.signatures = signatures;
        info.signingInfo = new SigningInfo();
        shadowOf(info.signingInfo).setSignatures(signatures);
    }

    private Object arguments(String json) throws Exception {
        // "$offer" stands for the map built by the latest serve step, and is null before any
        // serve.
        return json.equals("$offer") ? offer : convert(new JSONTokener(json).nextValue());
    }

    // JSON to the values a Dart call carries; a string "base64:..." is bytes.
    private static Object convert(Object value) {
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, convert(((JSONObject) value).opt(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                list.add(convert(((JSONArray) value).opt(i)));
            }
            return list;
        }
        if (value instanceof String && ((String) value).startsWith("base64:")) {
            // Drops the 7 characters of "base64:". Flag 0 is Base64.DEFAULT.
            return android.util.Base64.decode(((String) value).substring(7), 0);
        }
        // JSON null becomes Java null. Numbers, booleans and other strings pass through as
        // JSONTokener made them.
        return value == JSONObject.NULL ? null : value;
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // Two lower-case digits per byte, and a negative byte formats as its unsigned value,
            // so (byte) -1 gives "ff".
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }

    static WebResourceRequest request(Uri url, boolean mainFrame) {
        // A plain GET with a user gesture, no redirect and no headers. Only the URL and the
        // main-frame flag vary.
        return new WebResourceRequest() {
            public Uri getUrl() {
                return url;
            }

            public boolean isForMainFrame() {
                return mainFrame;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return new HashMap<>();
            }
        };
    }
}
