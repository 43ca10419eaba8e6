/*
 * Drives the "ir.abi1324/app" channel through a fresh activity per test and checks each method's
 * reply together with its side effects: launched intents, shared preferences, notification
 * channels and pending picker or save state. Robolectric shadows supply the device, so build
 * values, ANDROID_ID and keystore entries are set or removed directly. call is used where the
 * answer is read at once. Host.send plus Host.answer play a system screen that replies later, and
 * started() pulls the intent that screen was opened with.
 */
package ir.abi1324.abi1324_mobile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.util.Base64;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class MainChannelTest {
    private static final String APP = "ir.abi1324/app";
    private Host host;

    @Before
    public void start() {
        // A new Host per test keeps pending picker and save replies from carrying over between
        // tests.
        host = new Host();
    }

    private Reply call(String method, Object arguments) {
        return host.call(APP, method, arguments);
    }

    private Intent started() {
        // Takes the next launch recorded for a result, or null when nothing was started. Each read
        // consumes it, so a later null shows that a refused call launched nothing.
        ShadowActivity.IntentForResult next = shadowOf(host.activity).getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    @Test
    public void appInfoReportsTheInstalledPackageAndArchitecture() {
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
        // The ABI "arm64-v8a" is reported as "arm64", next to the platform and the test package's
        // version name and build number.
        assertEquals(Map.of("platform", "android", "version", "1.0.0", "build", 1, "architecture", "arm64"), call("appInfo", null).value);
        ShadowBuild.setSupportedAbis(new String[] {"x86_64"});
        // x86_64 is reported as "unsupported" instead of failing the call.
        assertEquals("unsupported", ((Map) call("appInfo", null).value).get("architecture"));
    }

    @Test
    public void deviceDescriptionIsCutTo120Characters() {
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("X1");
        // The label joins manufacturer and model with a space, then a middle dot and the Android
        // release.
        assertEquals(Map.of("label", "Acme X1 \u00b7 Android 15"), call("deviceDescription", null).value);
        ShadowBuild.setModel("M".repeat(200));
        // A 200-character model makes the label longer than 120, so it is cut to exactly 120
        // characters.
        assertEquals(120, ((String) ((Map) call("deviceDescription", null).value).get("label")).length());
    }

    @Test
    public void installationDeviceKeyHashesTheAndroidIdAndRejectsKnownBadIds() throws Exception {
        // The ID is stored in upper case, but the expected digest uses it lower-cased after a
        // package-and-version prefix, so the key does not depend on the ID's letter case.
        Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "3F2A9C4B5D6E7F80");
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest("ir.abi1324.abi1324_mobile:device:v1:3f2a9c4b5d6e7f80".getBytes(StandardCharsets.UTF_8));
        String key = (String) call("installationDeviceKey", null).value;
        assertEquals(Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), key);
        // The 32 SHA-256 bytes in Base64 without padding take ceil(256 / 6) = 43 characters.
        assertEquals(43, key.length());
        // Each listed ID, including one that is a character short of 16, must give a null key
        // rather than an error.
        for (String rejected : new String[] {"9774d56d682e549c", "0000000000000000", "3f2a9c4b5d6e7f8"}) {
            Settings.Secure.putString(host.activity.getContentResolver(), Settings.Secure.ANDROID_ID, rejected);
            assertNull(call("installationDeviceKey", null).value);
        }
    }

    @Test
    public void notificationChannelIsCreated() {
        assertEquals("success", call("notificationChannel", null).kind);
        NotificationManager manager = host.activity.getSystemService(NotificationManager.class);
        assertEquals(3, manager.getNotificationChannel("abi1324_news").getImportance());
    }

    @Test
    public void openLinkOpensOnlyHttpsWithoutUserInfo() {
        // The query string reaches the view intent's data unchanged.
        assertEquals("success", call("openLink", "https://example.com/a?b=1").kind);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a?b=1", view.getDataString());
        // Plain http, a URL with user info and a non-string argument are all refused with the same
        // code, and none of them may start an activity.
        for (Object refused : new Object[] {"http://example.com/", "https://user@example.com/", 42}) {
            assertEquals("SECURE_STORAGE_UNAVAILABLE", call("openLink", refused).code);
            assertNull(started());
        }
    }

    @Test
    public void shareGoesThroughTheChooserUpTo4096Characters() {
        // 4096 characters is the longest accepted text. The send intent travels wrapped in a
        // chooser under EXTRA_INTENT.
        assertEquals("success", call("share", "x".repeat(4096)).kind);
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("x".repeat(4096), send.getStringExtra(Intent.EXTRA_TEXT));
        // One character over the limit is refused before any chooser is started.
        assertEquals("SECURE_STORAGE_UNAVAILABLE", call("share", "x".repeat(4097)).code);
        assertNull(started());
    }

    @Test
    public void predictionIdentityIsMadeOnceAndSurvivesTheSessionWipe() {
        String identity = (String) call("predictionIdentity", null).value;
        // The identity is a 36-character string made on the first request.
        assertEquals(36, identity.length());
        // clear wipes the session, and the identity must not be part of what it removes. The share
        // call with no text in between must not change it either.
        call("clear", null);
        call("share", null);
        assertEquals(identity, call("predictionIdentity", null).value);
    }

    @Test
    public void sessionIsKeptEncryptedAndCleared() {
        assertEquals("success", call("write", "token \u00e9").kind);
        String stored = prefs().getString("session", null);
        // The stored value is Base64 of 36 bytes: the 8 UTF-8 bytes of "token é" ("token " is 6
        // and é is 2) plus 12 and 16 bytes more.
        assertEquals(12 + 8 + 16, Base64.decode(stored, Base64.NO_WRAP).length);
        assertEquals("token \u00e9", call("read", null).value);
        assertEquals("success", call("clear", null).kind);
        // After clear, read gives no value.
        assertNull(call("read", null).value);
    }

    @Test
    public void tamperedForeignOrOverlongSessionWipesTheFile() throws Exception {
        call("write", "secret");
        byte[] payload = Base64.decode(prefs().getString("session", null), Base64.NO_WRAP);
        // Flipping one bit of the last byte means the stored payload no longer reads back.
        payload[payload.length - 1] ^= 1;
        prefs().edit().putString("session", Base64.encodeToString(payload, Base64.NO_WRAP)).commit();
        // A payload that fails to read is reported with this code, and the stored entry is removed
        // as well.
        assertEquals("SECURE_STORAGE_UNAVAILABLE", call("read", null).code);
        assertNull(prefs().getString("session", null));

        call("write", "secret");
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        keyStore.load(null);
        // Removing the keystore entry whose alias matches the preferences file name leaves the
        // stored session unreadable, which must also wipe it.
        keyStore.deleteEntry("channel_sync_session");
        assertEquals("SECURE_STORAGE_UNAVAILABLE", call("read", null).code);
        assertNull(prefs().getString("session", null));

        // Text longer than 4096 characters is refused on write, the same limit that share keeps.
        assertEquals("SECURE_STORAGE_UNAVAILABLE", call("write", "x".repeat(4097)).code);
    }

    @Test
    public void saveFileWritesTheChosenDocument() throws Exception {
        // The mime type matches the extension and the bytes are non-empty, so this is the accepted
        // form that the refusal test varies.
        Map<String, Object> args = Map.of("filename", "contoso-q3-report.pdf", "mime", "application/pdf", "bytes", new byte[] {1, 2, 3});
        // send rather than call, because the reply stays open until the create-document screen is
        // answered.
        Reply reply = host.send(APP, "saveFile", args);
        Intent create = started();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("contoso-q3-report.pdf", create.getStringExtra(Intent.EXTRA_TITLE));
        // A second save while the first screen is open is refused at once with SAVE_BUSY instead
        // of replacing the pending one.
        assertEquals("SAVE_BUSY", call("saveFile", args).code);
        File target = File.createTempFile("saved", ".pdf");
        // The five bytes already in the target show that the save truncates it: afterwards only
        // the three given bytes remain.
        Files.write(target.toPath(), new byte[] {9, 9, 9, 9, 9});
        // Plays the system screen returning the chosen document for the request the save was
        // started with.
        host.answer(4313, target, "application/pdf", "contoso-q3-report.pdf");
        Host.await(() -> reply.kind != null);
        assertEquals(true, reply.value);
        assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(target.toPath()));
        // The pending bytes are dropped once they are written.
        assertNull(host.activity.pendingSaveBytes);

        Reply cancelled = host.send(APP, "saveFile", args);
        // Answering with no file is a cancel, and the reply is false rather than an error.
        host.answer(4313, null, null, null);
        assertEquals(false, cancelled.value);
    }

    @Test
    public void saveFileRefusesBadNamesMimePairingsAndSizes() {
        // Each row breaks one rule that the accepted arguments keep: a name without their shared
        // leading part, an extension that does not match the mime type, a space in the name, and
        // zero bytes.
        Object[][] refused = {
            {"report.pdf", "application/pdf", new byte[] {1}},
            {"contoso-a.png", "application/pdf", new byte[] {1}},
            {"contoso-a b.ics", "text/calendar", new byte[] {1}},
            {"contoso-a.xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", new byte[0]},
        };
        for (Object[] file : refused) {
            assertEquals("SECURE_STORAGE_UNAVAILABLE", call("saveFile", Map.of("filename", file[0], "mime", file[1], "bytes", file[2])).code);
        }
        // No refusal may open the create-document screen or leave a pending save reply.
        assertNull(started());
        assertNull(host.activity.pendingSaveResult);
    }

    @Test
    public void pickedFilesComeBackWithExtensionAndName() throws Exception {
        File picked = File.createTempFile("picked", ".bin");
        Files.write(picked.toPath(), new byte[] {7, 8});
        Reply image = host.send(APP, "pickImage", null);
        // The image picker is opened with the wildcard image type.
        assertEquals("image/*", started().getType());
        // While one pick is pending, any other pick is refused with PICKER_BUSY, even one of the
        // other kind.
        assertEquals("PICKER_BUSY", call("pickDocument", null).code);
        host.answer(4312, picked, "image/webp", "cat.webp");
        Host.await(() -> image.kind != null);
        Map<?, ?> map = (Map<?, ?>) image.value;
        assertArrayEquals(new byte[] {7, 8}, (byte[]) map.get("bytes"));
        // The extension comes back without its dot, alongside the display name and the file's
        // bytes.
        assertEquals("webp", map.get("extension"));
        assertEquals("cat.webp", map.get("name"));

        Reply document = host.send(APP, "pickDocument", null);
        // The document picker refuses the chosen plain-text file, so the reply is FILE_UNAVAILABLE
        // and not the file's contents.
        host.answer(4314, picked, "text/plain", "notes.txt");
        Host.await(() -> document.kind != null);
        assertEquals("FILE_UNAVAILABLE", document.code);

        Reply cancelled = host.send(APP, "pickImage", null);
        host.answer(4312, null, null, null);
        assertEquals("success", cancelled.kind);
        // A cancelled pick is a success with no value, and it clears the pending pick.
        assertNull(cancelled.value);
        assertNull(host.activity.pendingPickResult);
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // This kind is set only through Reply.a, so the handler signalled notImplemented rather
        // than replying with an error.
        assertEquals("notImplemented", call("unknown", null).kind);
    }

    private SharedPreferences prefs() {
        // The same name as the keystore alias removed above. Mode 0 is Context.MODE_PRIVATE.
        return host.activity.getSharedPreferences("channel_sync_session", 0);
    }
}
