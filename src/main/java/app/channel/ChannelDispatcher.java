/*
 * Serves as one callback object for several interfaces: the constructor records a kind number and
 * a target object, and each interface method picks its behaviour from kind and casts target to the
 * type that behaviour needs. The methods do the following: they read a key-event reply flag,
 * forward messages, and turn exceptions or finished tasks into Result values or follow-up calls.
 * They also test a view against a class list, run database maintenance, and POST a gzip-compressed
 * JSON request. The largest method handles named channel calls, either for an update downloader or
 * for an activity that offers app info, encrypted session storage, pickers, saving, sharing and
 * links. A kind and target that do not match only fail when the method that casts them runs.
 */
package app.channel;

import a3.k0_2;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.credentials.playservices.CredentialProviderPlayServicesImpl;

import app.embed.CallbackAdapter;
import app.embed.DownloadTask;
import app.embed.OfferInfo;
import app.embed.PlatformCompat;
import app.embed.UpdateDownloader;

import checks.Checks;

import e2.s_2;
import e2.v_2;

import e4.e_2;

import ir.abi1324.abi1324_mobile.MainActivity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;

import kotlin.Result;

import maps.MapUtils;

import o0.g_2;

import o5.m_2;

import o6.l_2;

import org.json.JSONException;
import org.json.JSONObject;

import pairs.KeyValue;

import v4.h0_2;
import v4.j0_2;
import v4.x_2;

import w5.n_2;

import z3.d_2;
import z3.f_2;
import z3.i_2;

// Shared callback implementation: kind selects the behaviour, target holds the captured object.
public final class ChannelDispatcher implements
        ComponentFactory,
        m_2,
        f_2,
        e_2,
        n2.b_2,
        o5.c_2,
        d_2,
        z3.e_2 {
    /**
     * Chooses the branch inside each interface method; the kinds tested in the code are 1, 2, 7,
     * 10 to 16, 18, 19 and 21 to 24, and any other value takes each method's default branch.
     */
    public final int kind;
    /**
     * Cast to a different type in each branch, so the caller must pair it with a matching kind, or
     * a ClassCastException is thrown when that branch runs.
     */
    public final Object target;

    /**
     * No checks are done here, so a wrong kind and target pairing is only found when a method
     * later casts target.
     */
    public ChannelDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Here target is itself a ChannelDispatcher, and its own target receives the flag. The
     * callback always runs once: a null message or bad JSON leaves isHandled false.
     */
    @Override
    public void g(Object message) {
        ChannelDispatcher outer = (ChannelDispatcher) target;
        boolean isHandled = false;
        if (message != null) {
            try {
                // getBoolean throws JSONException when "handled" is missing or not a boolean; the
                // catch logs it and the false default is kept.
                isHandled = ((JSONObject) message).getBoolean("handled");
            } catch (JSONException e) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + e);
            }
        }
        ((k0_2) outer.target).a(isHandled);
    }

    /**
     * Forwards the message unchanged to a receiver picked by kind: kinds 2, 21 and 23 go to a
     * CallbackAdapter, 13 and 14 share one receiver type, and 10 to 12 go through static helpers
     * of the credential provider class. Every other kind casts target to n_2.
     */
    @Override
    public void a(Object message) {
        ChannelDispatcher self = this;
        switch (self.kind) {
            case 2:
                ((CallbackAdapter) self.target).g(message);
                break;
            case 10:
                // Each of kinds 10, 11 and 12 passes its target and the message to its own static
                // helper; the target type differs for each.
                CredentialProviderPlayServicesImpl.$r8$lambda$wNyRQU4FRR3qZkFIXqBcIQRWXcc((o0.d_2) self.target, message);
                break;
            case 11:
                CredentialProviderPlayServicesImpl.$r8$lambda$wBiSTxUbOhG0ep8ucfM6ivfiSz8((o0.f_2) self.target, message);
                break;
            case 12:
                CredentialProviderPlayServicesImpl.$r8$lambda$NQbSk4pvJcM237tlhW3qXRMIF0Y((g_2) self.target, message);
                break;
            case 13:
                ((q0.a_2) self.target).g(message);
                break;
            case 14:
                ((q0.a_2) self.target).g(message);
                break;
            case 15:
                ((t0.a_2) self.target).g(message);
                break;
            case 21:
                ((CallbackAdapter) self.target).g(message);
                break;
            case 23:
                ((CallbackAdapter) self.target).g(message);
                break;
            default:
                ((n_2) self.target).g(message);
                break;
        }
    }

    /**
     * Reports a failure to the t5.e_2 continuation held in target. The exception message may be
     * null and is passed on as it is.
     */
    @Override
    public void i(Exception exception) {
        ChannelDispatcher self = this;
        switch (self.kind) {
            case 22:
                // Kinds 22 and 24 wrap the exception text in a Result.Failure that carries a label
                // naming the step that failed.
                t5.e_2 callback22 = (t5.e_2) self.target;
                callback22.g(Result.box_impl(Result.constructor_impl(
                        new Result.Failure(
                                new w5.d_2("clearAuthorizationToken failed", exception.getMessage())
                        )
                )));
                break;
            case 24:
                t5.e_2 callback24 = (t5.e_2) self.target;
                callback24.g(Result.box_impl(Result.constructor_impl(
                        new Result.Failure(
                                new w5.d_2("revokeAccess failed", exception.getMessage())
                        )
                )));
                break;
            default:
                // The default branch passes the w5.a_2 value straight to constructor_impl without
                // a Result.Failure wrapper, so the receiver gets it as a value tagged
                // AUTHORIZE_FAILURE.
                t5.e_2 defaultCallback = (t5.e_2) self.target;
                defaultCallback.g(Result.box_impl(
                        Result.constructor_impl(
                                new w5.a_2(w5.b_2.AUTHORIZE_FAILURE, exception.getMessage(), null)
                        )
                ));
                break;
        }
    }

    /**
     * Reacts to a finished task. Kind 16 resumes a continuation with the task outcome, 18 passes
     * the stored Intent on, and 19 completes j0_2's b with null. Any other kind cancels a
     * scheduled future.
     */
    @Override
    public void d(i_2 task) {
        ChannelDispatcher self = this;
        switch (self.kind) {
            case 16:
                l_2 continuation = (l_2) self.target;
                // When f() is true the value from d() is delivered; otherwise the error from c()
                // is wrapped in a Result.Failure.
                if (task.f()) {
                    continuation.g(Result.box_impl(
                            Result.constructor_impl(
                                    task.d()
                            )
                    ));
                } else {
                    Exception error = task.c();
                    // Ensures the failure always holds an exception even when the task reports
                    // none.
                    if (error == null) {
                        error = new Exception("Unknown error");
                    }
                    continuation.g(Result.box_impl(
                            Result.constructor_impl(
                                    new Result.Failure(
                                            error
                                    )
                            )
                    ));
                }
                break;
            case 18:
                h0_2.c((Intent) self.target);
                break;
            case 19:
                ((j0_2) self.target).b.d(null);
                break;
            default:
                ((ScheduledFuture) self.target).cancel(false);
                break;
        }
    }

    /**
     * Target is an array of classes; returns true when the view is an instance of any of them. An
     * empty array or a null view gives false.
     */
    @Override
    public boolean e(View view) {
        for (Class<?> klass : ((Class<?>[]) target)) {
            if (klass.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Kind 7 resets dropped-event bookkeeping; any other kind reads transport contexts and passes
     * each one on. Both paths return null.
     */
    @Override
    public Object f() {
        switch (kind) {
            case 7: {
                m2.g_2 store = (m2.g_2) ((s_2) target).i;
                SQLiteDatabase database = store.a();
                // Both statements share one transaction, so the delete and the timestamp update
                // are kept together or rolled back together.
                database.beginTransaction();
                try {
                    database.compileStatement("DELETE FROM log_event_dropped").execute();
                    // The value from store.j.f() is joined into the SQL text instead of being
                    // bound as a parameter.
                    database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + store.j.f())
                            .execute();
                    // Without this call, endTransaction in the finally block rolls both statements
                    // back.
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return null;
            }
            // An empty default falls through to the code after the switch, which is the path for
            // every kind other than 7.
            default:
        }
        x_2 context = (x_2) target;
        SQLiteDatabase db = ((m2.g_2) context.k).a();
        db.beginTransaction();
        ArrayList<Object> transportContexts;
        try {
            // The join keeps only contexts that have at least one event, and DISTINCT returns each
            // such context once however many events it has; column 0 (_id) is selected but not
            // read below.
            Cursor cursor = db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
            try {
                transportContexts = new ArrayList<>();
                while (cursor.moveToNext()) {
                    a3.d_2 builder = f2.j_2.a();
                    builder.D(cursor.getString(1));
                    // Column 2 holds the stored priority number, which p2.a_2.b converts before it
                    // is stored in the builder.
                    builder.l = p2.a_2.b(cursor.getInt(2));
                    String extras = cursor.getString(3);
                    // A null column stays null rather than becoming an empty array.
                    builder.j = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                    transportContexts.add(builder.f());
                }
                // The cursor is closed on both the normal and the error path; on error the
                // exception is rethrown and endTransaction runs without a success mark.
                cursor.close();
                db.setTransactionSuccessful();
            } catch (Throwable th) {
                cursor.close();
                throw th;
            }
        } finally {
            db.endTransaction();
        }
        // The contexts are handed on only after the transaction has ended, so those calls run
        // outside it. Each one passes 1 and false to A.
        Iterator<Object> it = transportContexts.iterator();
        while (it.hasNext()) {
            ((a3.d_2) context.l).A((f2.j_2) it.next(), 1, false);
        }
        return null;
    }

    /**
     * Sends one gzip-compressed JSON POST and turns the outcome into a d2.b_2 holding the status,
     * a redirect URL, a wait value and an NID cookie. Connection and encoding failures while the
     * body is written become codes 500 and 400 instead of exceptions. An IOException from reading
     * the response code or the body still propagates.
     */
    public d2.b_2 postRequest(x_2 context) throws IOException {
        d2.c_2 backend = (d2.c_2) target;
        URL url = (URL) context.k;
        String tag = a.a_2.z("CctTransportBackend");
        // The message is formatted only when that level is enabled.
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format("Making request to: %s", url));
        }
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The connect timeout is fixed at 30000 ms (30 s); the read timeout comes from the
        // backend's g field.
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(backend.g);
        connection.setDoOutput(true);
        // Redirects are not followed automatically, so 301, 302 and 307 reach the code below and
        // are returned with their Location.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "datatransport/5.0.0 android/");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        // context.j carries an optional cookie value, sent as "NID=value"; context.m carries an
        // optional key header. A null leaves the header out.
        String cookie = (String) context.j;
        if (cookie != null) {
            connection.setRequestProperty("Cookie", "NID=".concat(cookie));
        }
        String apiKey = (String) context.m;
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey);
        }
        // Resources close in reverse order, so the gzip stream writes its trailer before the
        // connection stream closes.
        try (OutputStream outputStream = connection.getOutputStream();
             GZIPOutputStream gzipStream = new GZIPOutputStream(outputStream)) {
            b1.a_2 encoderHolder = backend.a_3;
            e2.m_2 body = (e2.m_2) context.l;
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(gzipStream);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);
            k4.d_2 config = (k4.d_2) encoderHolder.j;
            k4.e_2 encoder = new k4.e_2(bufferedWriter, config.a, config.b, config.c, config.d);
            encoder.f(body);
            encoder.h();
            // This flush moves text from the BufferedWriter into the gzip stream; the writer
            // itself is never closed, so text left unflushed would be lost.
            encoder.b.flush();
        } catch (ConnectException | UnknownHostException e) {
            a.a_2.t("CctTransportBackend", "Couldn't open connection, returning with 500", e);
            return new d2.b_2(500, null, 0L, null);
        } catch (i4.b_2 | IOException e) {
            a.a_2.t("CctTransportBackend", "Couldn't encode request, returning with 400", e);
            return new d2.b_2(400, null, 0L, null);
        }
        int responseCode = connection.getResponseCode();
        String statusTag = a.a_2.z("CctTransportBackend");
        if (Log.isLoggable(statusTag, Log.INFO)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode));
        }
        a.a_2.r("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
        a.a_2.r("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
        // A redirect returns the Location header as a URL. A missing header makes the URL
        // constructor throw MalformedURLException, which propagates as an IOException.
        if (responseCode == 302 || responseCode == 301 || responseCode == 307) {
            return new d2.b_2(responseCode, new URL(connection.getHeaderField("Location")), 0L, null);
        }
        // Any status other than 200, including other 2xx codes, returns only the status, with no
        // body read.
        if (responseCode != 200) {
            return new d2.b_2(responseCode, null, 0L, null);
        }
        try (InputStream inputStream = connection.getInputStream();
             InputStream responseStream = "gzip".equals(connection.getHeaderField("Content-Encoding"))
                     ? new GZIPInputStream(inputStream) : inputStream) {
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseStream));
            // The parsed body's a field becomes the third field of the result; the non-200 paths
            // put 0 there.
            long nextRequestWait = v_2.a(bufferedReader).a;
            String headerField = connection.getHeaderField("Set-Cookie");
            String nidCookie = null;
            if (headerField != null) {
                // Each part is trimmed and split at its first '=' only. For example, "NID=ab=c;
                // Path=/" yields "ab=c". The first NID part wins and the loop stops there.
                for (String part : headerField.split(";")) {
                    String[] pair = part.trim().split("=", 2);
                    if (pair.length == 2 && pair[0].equals("NID")) {
                        nidCookie = pair[1];
                        break;
                    }
                }
            }
            return new d2.b_2(responseCode, null, nextRequestWait, nidCookie);
        }
    }

    /**
     * Ignores the container and returns the same target object on every call.
     */
    @Override
    public Object b(a3.e_2 container) {
        return target;
    }

    /**
     * Handles a named channel call, using call.j as the name and call.k as the arguments. Kind 1
     * drives the update downloader; every other kind serves activity features. Replies go through
     * result.c for success, result.b for a coded error, and result.a for names that are not
     * handled.
     */
    @Override
    public void c(n5.d_2 call, n5.j_2 result) {
        ChannelDispatcher self = this;
        switch (self.kind) {
            case 1:
                UpdateDownloader updateDownloader = (UpdateDownloader) self.target;
                String method = (String) call.j;
                switch (method) {
                    case "cancel":
                        // Sets the cancel flag and disconnects any active connection, and reports
                        // success whether or not a download is running.
                        updateDownloader.cancelled.set(true);
                        HttpURLConnection connection = updateDownloader.activeConnection;
                        if (connection != null) {
                            connection.disconnect();
                        }
                        result.c(null);
                        return;
                    case "download":
                    case "install":
                        OfferInfo release;
                        try {
                            // The metadata is parsed before the busy flag is claimed, so a bad
                            // request is rejected without blocking later downloads.
                            release = UpdateDownloader.parseRelease(call.k);
                        } catch (Exception e) {
                            result.b("INVALID_UPDATE", "Invalid update metadata", null);
                            return;
                        }
                        // compareAndSet lets only one caller move busy from false to true, so a
                        // second concurrent request gets UPDATE_BUSY. Nothing in this method sets
                        // it back to false.
                        if (!updateDownloader.busy.compareAndSet(false, true)) {
                            result.b("UPDATE_BUSY", "Update busy", null);
                            return;
                        }
                        // Cleared before the task starts, so an earlier cancel does not stop the
                        // new download at once.
                        updateDownloader.cancelled.set(false);
                        // "download" and "install" both queue the same task type; the call, which
                        // holds the method name, is passed along with it. The result is answered
                        // by the task, not here.
                        updateDownloader.executor.execute(new DownloadTask(call, updateDownloader, release, result, 0));
                        return;
                    default:
                        break;
                }
                result.a();
                break;
            default:
                MainActivity mainActivity = (MainActivity) self.target;
                Object arguments = call.k;
                // Opened before the try block so the catch can clear the stored session after a
                // failure in any branch.
                SharedPreferences sharedPreferences = mainActivity.getSharedPreferences("channel_sync_session", Context.MODE_PRIVATE);
                // Any exception below, including bad arguments in openLink, share or saveFile and
                // a missing activity, ends in the catch. The catch wipes the session and answers
                // SECURE_STORAGE_UNAVAILABLE.
                try {
                    String name = (String) call.j;
                    switch (name) {
                        case "appInfo":
                            PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), 0);
                            // On API 28 and above the long version code is cast to int, which
                            // keeps only its low 32 bits; older releases read versionCode instead.
                            Integer build = Build.VERSION.SDK_INT >= 28 ? (int) packageInfo.getLongVersionCode() : packageInfo.versionCode;
                            KeyValue[] info = new KeyValue[4];
                            info[0] = new KeyValue("platform", "android");
                            String versionName = packageInfo.versionName;
                            // A missing version name is sent as an empty string instead of null.
                            if (versionName == null) {
                                versionName = "";
                            }
                            info[1] = new KeyValue("version", versionName);
                            info[2] = new KeyValue("build", build);
                            // The "architecture" value is "arm64" when the check of
                            // Build.SUPPORTED_ABIS against "arm64-v8a" passes, and "unsupported"
                            // otherwise.
                            info[3] = new KeyValue("architecture", d6.h_2.b0(Build.SUPPORTED_ABIS, "arm64-v8a") ? "arm64" : "unsupported");
                            result.c(MapUtils.mapOf(info));
                            break;
                        case "clear":
                            // commit writes synchronously and returns false on failure. The throw
                            // then leads to the catch, which tries to clear the preferences again
                            // and reports an error.
                            if (sharedPreferences.edit().clear().commit()) {
                                result.c(null);
                            } else {
                                throw new IllegalStateException("Check failed.");
                            }
                            break;
                        case "deviceDescription":
                            // The label joins manufacturer, model and Android release with a
                            // middle dot, and the string is passed to w6.e_2.t with 120.
                            Map description = Collections.singletonMap("label", w6.e_2.t(Build.MANUFACTURER + " " + Build.MODEL + " \u00b7 Android " + Build.VERSION.RELEASE, 120));
                            result.c(description);
                            break;
                        case "installationDeviceKey":
                            String androidId = Settings.Secure.getString(mainActivity.getContentResolver(), "android_id");
                            String deviceKey = null;
                            // A key is derived only for a 16-character hex android_id that is not
                            // one of two fixed excluded values, and only on API 26 or above. In
                            // every other case null is returned.
                            if (androidId != null && Pattern.compile("^[0-9a-fA-F]{16}$").matcher(androidId).matches() && !androidId.equals("9774d56d682e549c") && !androidId.equals("0000000000000000") && Build.VERSION.SDK_INT >= 26) {
                                MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
                                String packageName = mainActivity.getPackageName();
                                // Lowercasing makes the same id in either case give the same key.
                                // The package-name prefix makes two apps on one device derive
                                // different keys from the same id.
                                String lowerCase = androidId.toLowerCase(Locale.ROOT);
                                byte[] bytes = (packageName + ":device:v1:" + lowerCase).getBytes(w6.a_2.a);
                                // Without padding, a 32-byte digest becomes 43 characters.
                                deviceKey = Base64.encodeToString(messageDigest.digest(bytes), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                            }
                            result.c(deviceKey);
                            break;
                        case "notificationChannel":
                            // Below API 26 nothing is created, yet success is still reported.
                            if (Build.VERSION.SDK_INT >= 26) {
                                NotificationManager notificationManager = (NotificationManager) mainActivity.getSystemService(NotificationManager.class);
                                PlatformCompat.noOp();
                                notificationManager.createNotificationChannel(PlatformCompat.createUpdateChannel());
                            }
                            result.c(null);
                            break;
                        case "openLink":
                            // A non-string argument is treated as missing, so it ends in the
                            // IllegalArgumentException below.
                            if (!(arguments instanceof String)) {
                                arguments = null;
                            }
                            String link = (String) arguments;
                            if (link == null) {
                                throw new IllegalArgumentException();
                            }
                            Uri uri = Uri.parse(link);
                            if (!Checks.areEqual(uri.getScheme(), "https") || uri.getUserInfo() != null) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            mainActivity.startActivity(new Intent("android.intent.action.VIEW", uri));
                            result.c(null);
                            break;
                        case "pickDocument":
                            // One stored result serves both pickers, so while either picker is
                            // open a second pick request gets PICKER_BUSY. On success the result
                            // is stored, not answered here.
                            if (mainActivity.pendingPickResult != null) {
                                result.b("PICKER_BUSY", "Picker busy", null);
                            } else {
                                try {
                                    // The result is stored before the activity starts. If starting
                                    // fails, the field is reset so later picks are not blocked
                                    // forever.
                                    mainActivity.pendingPickResult = result;
                                    Intent documentIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                                    documentIntent.setType("*/*");
                                    documentIntent.addCategory("android.intent.category.OPENABLE");
                                    documentIntent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"application/pdf", "image/jpeg", "image/png"});
                                    // Each flow uses its own request code: 4314 here, 4312 for
                                    // images and 4313 for saving, so the returned activity result
                                    // can be told apart.
                                    mainActivity.startActivityForResult(documentIntent, 4314);
                                } catch (Exception e) {
                                    mainActivity.pendingPickResult = null;
                                    result.b("FILE_UNAVAILABLE", "File unavailable", null);
                                }
                            }
                            break;
                        case "pickImage":
                            if (mainActivity.pendingPickResult != null) {
                                result.b("PICKER_BUSY", "Picker busy", null);
                            } else {
                                try {
                                    mainActivity.pendingPickResult = result;
                                    Intent imageIntent = new Intent("android.intent.action.OPEN_DOCUMENT");
                                    imageIntent.setType("image/*");
                                    imageIntent.addCategory("android.intent.category.OPENABLE");
                                    imageIntent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png", "image/webp"});
                                    mainActivity.startActivityForResult(imageIntent, 4312);
                                } catch (Exception e) {
                                    mainActivity.pendingPickResult = null;
                                    result.b("IMAGE_UNAVAILABLE", "Image unavailable", null);
                                }
                            }
                            break;
                        case "predictionIdentity":
                            SharedPreferences predictionPrefs = mainActivity.getSharedPreferences("prediction", Context.MODE_PRIVATE);
                            // The identity is generated once and then reused. It lives in the
                            // "prediction" file, so "clear" and the catch-block wipe leave it
                            // untouched.
                            String identity = predictionPrefs.getString("identity", null);
                            if (identity == null) {
                                identity = UUID.randomUUID().toString();
                                if (!predictionPrefs.edit().putString("identity", identity).commit()) {
                                    throw new IllegalStateException("Check failed.");
                                }
                            }
                            result.c(identity);
                            break;
                        case "read":
                            // Returns null when no session has been written or after it was
                            // cleared.
                            String stored = sharedPreferences.getString("session", null);
                            if (stored == null) {
                                result.c(null);
                            } else {
                                // NO_WRAP matches the encoding used by "write".
                                byte[] payload = Base64.decode(stored, Base64.NO_WRAP);
                                // At least 28 bytes are needed: a 12-byte IV plus the 16-byte tag
                                // of a 128-bit GCM tag, which is the size for an empty plaintext.
                                // At most 12316 bytes are accepted: "write" takes up to 4096
                                // characters, at most 3 UTF-8 bytes each, plus IV and tag.
                                if (28 > payload.length || payload.length >= 12317) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
                                h3.a_2.d(12, payload.length);
                                // The first 12 bytes are used as the IV, so the layout must
                                // match what "write" stores.
                                cipher.init(Cipher.DECRYPT_MODE, mainActivity.sessionKey(), new GCMParameterSpec(128, Arrays.copyOfRange(payload, 0, 12)));
                                h3.a_2.d(payload.length, payload.length);
                                // doFinal checks the GCM tag. Altered data or a different key
                                // throws, and the catch then wipes the stored session.
                                String session = new String(cipher.doFinal(Arrays.copyOfRange(payload, 12, payload.length)), w6.a_2.a);
                                result.c(session);
                            }
                            break;
                        case "saveFile":
                            if (mainActivity.pendingSaveResult != null) {
                                result.b("SAVE_BUSY", "Save busy", null);
                            } else {
                                // The arguments must be a map whose "filename" and "mime" are
                                // strings and whose "bytes" is a byte array; anything else throws.
                                Map map = arguments instanceof Map ? (Map) arguments : null;
                                if (map == null) {
                                    throw new IllegalArgumentException();
                                }
                                Object filenameArg = map.get("filename");
                                String filename = filenameArg instanceof String ? (String) filenameArg : null;
                                if (filename == null) {
                                    throw new IllegalArgumentException();
                                }
                                Object mimeArg = map.get("mime");
                                String mime = mimeArg instanceof String ? (String) mimeArg : null;
                                if (mime == null) {
                                    throw new IllegalArgumentException();
                                }
                                Object bytesArg = map.get("bytes");
                                byte[] fileBytes = bytesArg instanceof byte[] ? (byte[]) bytesArg : null;
                                if (fileBytes == null) {
                                    throw new IllegalArgumentException();
                                }
                                // The name must be a fixed prefix followed by letters, digits or
                                // hyphens and one of five extensions, and be at most 120
                                // characters long.
                                if (!Pattern.compile("^contoso-[a-zA-Z0-9-]+\\.(png|jpg|ics|pdf|xlsx)$").matcher(filename).matches() || filename.length() > 120) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                // Accepts between 1 byte and 33554432 bytes, which is 32 × 1024 ×
                                // 1024, or 32 MiB.
                                if (fileBytes.length == 0 || fileBytes.length > 33554432) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                // The MIME type must match the extension: png with image/png, jpg
                                // with image/jpeg, ics with text/calendar, pdf with
                                // application/pdf, xlsx with the spreadsheet type. For example,
                                // "….jpg" with "image/png" is rejected.
                                if ((!mime.equals("image/png") || !filename.endsWith(".png")) && (!mime.equals("image/jpeg") || !filename.endsWith(".jpg")) && ((!mime.equals("text/calendar") || !filename.endsWith(".ics")) && ((!mime.equals("application/pdf") || !filename.endsWith(".pdf")) && (!mime.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") || !filename.endsWith(".xlsx"))))) {
                                    throw new IllegalArgumentException("Failed requirement.");
                                }
                                try {
                                    // The result and the bytes are held together until the created
                                    // document comes back; on a start failure both are reset.
                                    mainActivity.pendingSaveResult = result;
                                    mainActivity.pendingSaveBytes = fileBytes;
                                    Intent saveIntent = new Intent("android.intent.action.CREATE_DOCUMENT");
                                    saveIntent.setType(mime);
                                    saveIntent.addCategory("android.intent.category.OPENABLE");
                                    saveIntent.putExtra("android.intent.extra.TITLE", filename);
                                    mainActivity.startActivityForResult(saveIntent, 4313);
                                } catch (Exception e) {
                                    mainActivity.pendingSaveResult = null;
                                    mainActivity.pendingSaveBytes = null;
                                    result.b("SAVE_UNAVAILABLE", "Save unavailable", null);
                                }
                            }
                            break;
                        case "share":
                            if (!(arguments instanceof String)) {
                                arguments = null;
                            }
                            String text = (String) arguments;
                            if (text == null) {
                                throw new IllegalArgumentException();
                            }
                            // Text longer than 4096 characters is rejected before any chooser is
                            // shown.
                            if (text.length() > 4096) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra("android.intent.extra.TEXT", text);
                            mainActivity.startActivity(Intent.createChooser(shareIntent, null));
                            result.c(null);
                            break;
                        case "write":
                            if (!(arguments instanceof String)) {
                                arguments = null;
                            }
                            String plainText = (String) arguments;
                            if (plainText == null) {
                                throw new IllegalArgumentException();
                            }
                            // The same 4096-character cap bounds the stored payload size that
                            // "read" checks.
                            if (plainText.length() > 4096) {
                                throw new IllegalArgumentException("Failed requirement.");
                            }
                            Cipher writeCipher = Cipher.getInstance("AES/GCM/NoPadding");
                            // No IV is passed, so the cipher generates a fresh one for each
                            // write. "read" assumes that IV is 12 bytes long.
                            writeCipher.init(Cipher.ENCRYPT_MODE, mainActivity.sessionKey());
                            byte[] iv = writeCipher.getIV();
                            byte[] plainBytes = plainText.getBytes(w6.a_2.a);
                            byte[] cipherText = writeCipher.doFinal(plainBytes);
                            // Stored value is the IV followed by the ciphertext.
                            byte[] combined = Arrays.copyOf(iv, iv.length + cipherText.length);
                            System.arraycopy(cipherText, 0, combined, iv.length, cipherText.length);
                            // NO_WRAP keeps the stored text on one line, which is the form "read"
                            // decodes. A failed commit throws and goes to the catch.
                            if (sharedPreferences.edit().putString("session", Base64.encodeToString(combined, Base64.NO_WRAP)).commit()) {
                                result.c(null);
                            } else {
                                throw new IllegalStateException("Check failed.");
                            }
                            break;
                        default:
                            result.a();
                            break;
                    }
                } catch (Exception e) {
                    // The return value of commit is ignored here, and the error reply is sent
                    // whether or not the wipe succeeded.
                    sharedPreferences.edit().clear().commit();
                    result.b("SECURE_STORAGE_UNAVAILABLE", "Secure session storage unavailable", null);
                }
                break;
        }
    }
}
