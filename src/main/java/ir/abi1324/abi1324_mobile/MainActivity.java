/*
 * Flutter host activity. configureFlutterEngine wires the app and Google method channels, the
 * update downloader and a video platform view. The pick and save replies, and the bytes to save,
 * wait in public fields until onActivityResult takes and clears them by request code. File I/O
 * then runs on a single-thread executor, which posts the answers back to the UI thread. Request
 * 4315 goes to the Google session, and sessionKey creates an AES-GCM key in the Android keystore
 * on first use.
 */
package ir.abi1324.abi1324_mobile;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;

import app.channel.ChannelDispatcher;
import app.embed.DownloadTask;
import app.embed.GoogleAuthSession;
import app.embed.GoogleSignInHandler;
import app.embed.UpdateDownloader;
import app.embed.VideoEmbedFactory;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

import java.io.InputStream;
import java.security.Key;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.KeyGenerator;

public class MainActivity extends FlutterActivity {
    private static final String SESSION_KEY_ALIAS = "channel_sync_session";
    /**
     * Only these four MIME types can be picked. Any other type fails readPicked, and so does a
     * null type, because get(null) on a Map.of map throws.
     */
    private static final Map<String, String> PICKED_EXTENSIONS = Map.of(
            "image/jpeg", "jpg", "image/png", "png", "image/webp", "webp", "application/pdf", "pdf");

    public n5.j_2 pendingPickResult;
    public n5.j_2 pendingSaveResult;
    public byte[] pendingSaveBytes;
    public UpdateDownloader updateDownloader;
    public GoogleAuthSession googleSession;
    /**
     * A single thread, so file reads and writes run one at a time in the order results arrive; it
     * is shut down in onDestroy.
     */
    private final ExecutorService fileExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        x4.c_2 messenger = flutterEngine.getDartExecutor();
        new o5.h_2(messenger, "ir.abi1324/app")
            .b(new ChannelDispatcher(0, this));
        updateDownloader = new UpdateDownloader(this, messenger);
        // Must be set before any request 4315 result or onDestroy, because both use googleSession
        // without a null check.
        googleSession = new GoogleAuthSession(this);
        new o5.h_2(messenger, "ir.abi1324/google")
            .b(new GoogleSignInHandler(googleSession));
        flutterEngine.getPlatformViewRegistry().registerViewFactory("ir.abi1324/aparat", new VideoEmbedFactory());
    }

    /**
     * The AES key of the secure session, kept in the Android keystore and made on first use.
     */
    public Key sessionKey() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
        // The Android keystore provider is loaded with null and read with a null password. An
        // existing key is returned, so data encrypted with it earlier stays readable.
        keyStore.load(null);
        Key key = keyStore.getKey(SESSION_KEY_ALIAS, null);
        if (key != null) {
            return key;
        }
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        // A 256-bit AES key for GCM with no padding, usable to encrypt and decrypt. Generating it
        // under the same alias means the lookup above finds it next time.
        generator.init(new KeyGenParameterSpec.Builder(SESSION_KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setKeySize(256)
                .build());
        return generator.generateKey();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled screen or missing Intent gives a null uri, which each case below answers
        // with an empty value rather than an error.
        Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
        switch (requestCode) {
            case 4313: {
                // Both fields are read and cleared first, so a repeated 4313 result finds no reply
                // and returns.
                n5.j_2 result = pendingSaveResult;
                byte[] bytes = pendingSaveBytes;
                pendingSaveResult = null;
                pendingSaveBytes = null;
                if (result == null) {
                    return;
                }
                if (uri == null) {
                    result.c(false);
                } else {
                    // The write is handed to DownloadTask kind 1 on the file executor, together
                    // with the reply it must settle.
                    fileExecutor.execute(new DownloadTask(this, uri, bytes, result, 1));
                }
                return;
            }
            // Request 4312 is the image pick and 4314 the file pick. They share one pending reply
            // and differ only in the error code sent on failure.
            case 4312:
            case 4314: {
                n5.j_2 result = pendingPickResult;
                pendingPickResult = null;
                if (result == null) {
                    return;
                }
                if (uri == null) {
                    // A cancelled pick answers null.
                    result.c(null);
                } else {
                    fileExecutor.execute(() -> readPicked(uri, result, requestCode == 4312));
                }
                return;
            }
            case 4315:
                googleSession.onActivityResult(data);
                return;
            default:
                // Other request codes fall through to FlutterActivity's own handling.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // Off the main thread: the picked file's bytes, extension and name go back on the main thread.
    private void readPicked(Uri uri, n5.j_2 result, boolean image) {
        try {
            ContentResolver resolver = getContentResolver();
            // The type is checked before reading, so an unsupported file is refused without
            // loading its bytes.
            String extension = PICKED_EXTENSIONS.get(resolver.getType(uri));
            if (extension == null) {
                throw new IllegalArgumentException("Unsupported file type");
            }
            byte[] bytes;
            try (InputStream in = resolver.openInputStream(uri)) {
                // Loads the whole document into memory; a null stream throws here and is caught
                // below.
                bytes = in.readAllBytes();
            }
            String name = null;
            // The display name is optional: a null cursor or an empty one leaves name null.
            try (Cursor cursor = resolver.query(uri, new String[] {OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
            // DownloadTask kind 2 carries the bytes, extension and name back on the UI thread.
            runOnUiThread(new DownloadTask(result, bytes, extension, name, 2));
        } catch (Exception e) {
            // Any failure answers IMAGE_UNAVAILABLE for request 4312 and FILE_UNAVAILABLE
            // otherwise.
            runOnUiThread(() -> result.b(image ? "IMAGE_UNAVAILABLE" : "FILE_UNAVAILABLE",
                    image ? "Image unavailable" : "File unavailable", null));
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the session first stops a late consent result from being handled. shutdown still
        // runs queued file work but refuses new tasks.
        googleSession.closed = true;
        fileExecutor.shutdown();
        super.onDestroy();
    }
}
