/*
 * Action run when a download ends. Kind 1 copies the owner's APK file into a PackageInstaller
 * session for this same package, commits it with a broadcast PendingIntent for the install status,
 * then calls c with null. Any other kind answers with the stored error code. The first constructor
 * serves kind 1, with an owner and no code; the second serves error answers, with a code and no
 * owner.
 */
package runnables;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInstaller;

import app.embed.UpdateDownloader;

import functions.Action;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.Unit;

/**
 * Kind 1 hands the verified release.apk to the system installer and answers success; kind 2
 * answers the error code.
 */
public final class ResultRunnable implements Action {
    public final int kind;
    public final UpdateDownloader owner;
    public final n5.j_2 result;
    public final String code;

    public ResultRunnable(int kind, UpdateDownloader owner, n5.j_2 result) {
        this.kind = kind;
        this.owner = owner;
        this.result = result;
        this.code = null;
    }

    public ResultRunnable(int kind, n5.j_2 result, String code) {
        this.kind = kind;
        this.owner = null;
        this.result = result;
        this.code = code;
    }

    @Override
    public Object execute() {
        // Every kind other than 1 is an error answer.
        if (kind != 1) {
            result.b(code, "Update failed", null);
            return Unit.INSTANCE;
        }
        try {
            File apk = owner.getApkFile();
            String packageName = owner.activity.getPackageName();
            PackageInstaller installer = owner.activity.getPackageManager().getPackageInstaller();
            PackageInstaller.SessionParams params = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            // Limiting the session to this app's own package name makes the installer accept only
            // an update of this app.
            params.setAppPackageName(packageName);
            int sessionId = installer.createSession(params);
            try (PackageInstaller.Session session = installer.openSession(sessionId)) {
                // Declaring the full length up front sizes the write, and fsync flushes the copied
                // bytes before commit.
                try (InputStream in = new FileInputStream(apk); OutputStream out = session.openWrite("release.apk", 0, apk.length())) {
                    in.transferTo(out);
                    session.fsync(out);
                }
                // The status broadcast goes only to this package. The session id is the
                // PendingIntent request code, so with FLAG_UPDATE_CURRENT each session gets its
                // own PendingIntent. It is mutable so the installer can add its status extras.
                Intent status = new Intent(packageName + ".INSTALL_STATUS").setPackage(packageName);
                session.commit(PendingIntent.getBroadcast(owner.activity, sessionId, status,
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT).getIntentSender());
            }
            // Success here means only that the session was committed; the install outcome comes
            // later through the status broadcast.
            result.c(null);
        } catch (Exception e) {
            // Any exception while creating, writing or committing the session answers
            // UPDATE_FAILED; the session itself is closed by the try-with-resources.
            result.b("UPDATE_FAILED", "Update failed", null);
        }
        return Unit.INSTANCE;
    }
}
