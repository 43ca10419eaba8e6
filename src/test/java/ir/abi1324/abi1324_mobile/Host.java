/*
 * Starts MainActivity under Robolectric with keystore.AndroidKeyStore installed and the Documents
 * provider registered, and exposes the engine's messenger so tests can invoke channel methods and
 * collect answers in Reply objects. answer and consent call MainActivity.onActivityResult the way
 * the system screens would. await runs the main looper until a condition holds or 30 seconds pass.
 * Documents serves registered files by numeric id, so the activity reads and writes them through
 * the ordinary ContentResolver.
 */
package ir.abi1324.abi1324_mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/**
 * The device and the Dart side around MainActivity: the keystore, a documents provider standing for
 * the system's file screens, the running activity and its engine's messenger.
 */
public final class Host {
    public final MainActivity activity;
    public final x4.c_2 messenger;

    public Host() {
        // The keystore and provider are set up before the activity starts, so they are in place
        // for its first keystore lookup or file request.
        keystore.AndroidKeyStore.install();
        Robolectric.setupContentProvider(Documents.class, Documents.AUTHORITY);
        activity = Robolectric.setupActivity(MainActivity.class);
        messenger = activity.getFlutterEngine().getDartExecutor();
    }

    public Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        // The reply is filled in later as the channel answers, so callers poll its fields, usually
        // through await.
        messenger.invokeMethod(channel, method, arguments, reply);
        return reply;
    }

    public Reply call(String channel, String method, Object arguments) {
        Reply reply = send(channel, method, arguments);
        // An update's reply is posted just before the downloader is freed.
        await(() -> reply.kind != null && !activity.updateDownloader.busy.get());
        return reply;
    }

    /** The system screen's answer to a request: a file the user chose (as a document), or none. */
    public void answer(int requestCode, File file, String mime, String name) {
        // A null file means the user cancelled: no Intent and RESULT_CANCELED, which MainActivity
        // answers with false for a save or null for a pick.
        Intent data = file == null ? null : new Intent().setData(Documents.add(file, mime, name));
        activity.onActivityResult(requestCode, file == null ? MainActivity.RESULT_CANCELED : MainActivity.RESULT_OK, data);
    }

    /** The consent screen's answer: its own Intent when the user agrees, nothing when cancelled. */
    public void consent(boolean agreed) {
        // FLAG_NO_CREATE fetches the PendingIntent already made for the consent action without
        // creating a new one, and its saved Intent is passed back as the result data.
        PendingIntent screen = PendingIntent.getActivity(activity, 0, new Intent(n3.b_2.ACTION_CONSENT),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        Intent data = agreed ? shadowOf(screen).getSavedIntent() : null;
        activity.onActivityResult(4315, agreed ? MainActivity.RESULT_OK : MainActivity.RESULT_CANCELED, data);
    }

    /** Runs the main thread until the condition holds, as background work posts back to it. */
    public static void await(BooleanSupplier condition) {
        // The 30-second limit makes an answer that never comes fail the test instead of hanging
        // it.
        long deadline = System.currentTimeMillis() + 30000;
        while (true) {
            // Idling runs everything posted to the main looper, including UI-thread answers from
            // the activity's background executor.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            try {
                // A short sleep gives background threads time to progress between checks.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Documents the user picks or saves to: a file with its MIME type and display name. */
    public static final class Documents extends ContentProvider {
        static final String AUTHORITY = "ir.abi1324.host.documents";
        /**
         * A concurrent map, because the activity's file executor reads documents while the test
         * thread adds them.
         */
        private static final Map<String, String[]> DOCUMENTS = new ConcurrentHashMap<>();

        static Uri add(File file, String mime, String name) {
            // The id is the map size before insertion, so documents get 0, 1, 2 in order, since
            // nothing is ever removed.
            String id = String.valueOf(DOCUMENTS.size());
            DOCUMENTS.put(id, new String[] {file.getAbsolutePath(), mime, name});
            return Uri.parse("content://" + AUTHORITY + "/" + id);
        }

        @Override
        public String getType(Uri uri) {
            // Every lookup uses the uri's last path segment as the document id.
            return DOCUMENTS.get(uri.getLastPathSegment())[1];
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the display name column is served, which is the only column readPicked asks
            // for.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {DOCUMENTS.get(uri.getLastPathSegment())[2]});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the real file in the requested mode, so saves write to it and picks read from
            // it.
            return ParcelFileDescriptor.open(new File(DOCUMENTS.get(uri.getLastPathSegment())[0]), ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Documents come only from add, so insert, delete and update all throw.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }
}
