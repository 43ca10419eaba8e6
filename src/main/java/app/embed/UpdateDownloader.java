/*
 * Offers, downloads and checks an update package kept in an app-update directory under the cache.
 * The constructor clears leftover files and registers a progress channel served by
 * ProgressStreamHandler and an updates method channel served by ChannelDispatcher. parseRelease
 * turns a map payload into an OfferInfo only when every field passes its bounds; downloadRelease
 * streams that offer into release.part, posts progress to the main thread, renames the finished
 * file to release.apk and calls verifyApk. verifyApk then requires the exact size, SHA-256 digest,
 * package name, build number, a newer version and the installed signer set. The cancelled flag is
 * read by both read loops, which stop on their next pass once it is set.
 */
package app.embed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.channel.ChannelDispatcher;

import checks.Checks;

import d6.s_2;

import ir.abi1324.abi1324_mobile.MainActivity;

import posting.PostTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

public final class UpdateDownloader {
    public final MainActivity activity;
    public final Handler mainHandler;
    public final ExecutorService executor;

    public final AtomicBoolean busy;

    public final AtomicBoolean ready;

    /**
     * Checked on each pass of the download and hashing loops; once set, both stop and the partial
     * result is rejected.
     */
    public final AtomicBoolean cancelled;

    public final File updateDir;

    /**
     * Volatile so a thread other than the downloading one sees the connection currently open.
     */
    public volatile HttpsURLConnection activeConnection;

    public o5.g_2 updateClient;

    public UpdateDownloader(MainActivity activity, x4.c_2 messenger) {
        messenger.getClass();
        this.activity = activity;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.executor = Executors.newSingleThreadExecutor();
        this.busy = new AtomicBoolean(false);
        this.ready = new AtomicBoolean(false);
        this.cancelled = new AtomicBoolean(false);
        // Any part or finished file from an earlier run is deleted, so a new instance starts with
        // neither file present.
        File updateDir = new File(activity.getCacheDir(), "app-update");
        this.updateDir = updateDir;
        updateDir.mkdirs();
        new File(updateDir, "release.part").delete();
        getApkFile().delete();
        o5.h_2 progressChannel = new o5.h_2(messenger);
        ProgressStreamHandler progressHandler = new ProgressStreamHandler(3, this);
        a3.d_2 progressRequests = new a3.d_2(progressChannel, progressHandler);
        progressChannel.a.d(progressChannel.b, progressRequests);
        new o5.h_2(messenger, "ir.abi1324/updates")
            .b(new ChannelDispatcher(1, this));
    }

    /**
     * Fields of the wrong type or missing count as 0 or an empty string, which fail the checks
     * below; a non-map payload throws IllegalArgumentException.
     */
    public static OfferInfo parseRelease(Object payload) {
        Number build;
        Number bytes;
        String sha;
        String url;
        Map source;
        if (payload instanceof Map) {
            source = (Map) payload;
        } else {
            source = null;
        }
        if (source == null) {
            throw new IllegalArgumentException();
        }
        Object buildValue = source.get("build");
        if (buildValue instanceof Number) {
            build = (Number) buildValue;
        } else {
            build = null;
        }
        long byteCount = 0;
        long buildNumber = build != null ? build.longValue() : 0L;
        Object bytesValue = source.get("bytes");
        if (bytesValue instanceof Number) {
            bytes = (Number) bytesValue;
        } else {
            bytes = null;
        }
        if (bytes != null) {
            byteCount = bytes.longValue();
        }
        Object shaValue = source.get("sha256");
        if (shaValue instanceof String) {
            sha = (String) shaValue;
        } else {
            sha = null;
        }
        if (sha == null) {
            sha = "";
        }
        Object urlValue = source.get("url");
        if (urlValue instanceof String) {
            url = (String) urlValue;
        } else {
            url = null;
        }
        if (url == null) {
            url = "";
        }
        // Only a plausible build and size, a SHA-256 hex digest and the fixed arm64 release URL are accepted.
        if (1L <= buildNumber && buildNumber <= Integer.MAX_VALUE && 1024L <= byteCount && byteCount < 209715201L) {
            // Only lowercase hex is accepted, so a digest written in uppercase is rejected.
            Pattern shaPattern = Pattern.compile("^[a-f0-9]{64}$");
            if (shaPattern.matcher(sha).matches()) {
                if (url.equals("https://api.release-host.example/app-releases/android/arm64/latest.apk")) {
                    if (d6.h_2.b0(Build.SUPPORTED_ABIS, "arm64-v8a")) {
                        return new OfferInfo(buildNumber, byteCount, sha, url);
                    }
                    a5.b_2.i("Failed requirement.");
                    return null;
                }
                a5.b_2.i("Failed requirement.");
                return null;
            }
        }
        a5.b_2.i("Failed requirement.");
        return null;
    }

    public final void downloadRelease(OfferInfo offerInfo) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        this.updateDir.mkdirs();
        getApkFile().delete();
        File partialFile = new File(this.updateDir, "release.part");
        partialFile.delete();
        // Needs room for twice the package plus 16 MiB: a 50 MiB offer requires more than 116 MiB
        // usable.
        if (this.updateDir.getUsableSpace() <= offerInfo.bytes * 2 + 16777216) {
            a5.b_2.i("Insufficient storage");
            return;
        }
        // The query carries the build number and a value derived from the digest.
        String versionedUrl = offerInfo.url + "?v=" + offerInfo.buildNumber + "-" + w6.e_2.t(offerInfo.sha, 16);
        HttpsURLConnection connection = (HttpsURLConnection) new URL(versionedUrl).openConnection();
        this.activeConnection = connection;
        // With redirects off, any 3xx response keeps its own status and is rejected by the 200
        // check below.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(30000);
        connection.setUseCaches(false);
        connection.setRequestProperty("Cache-Control", "no-cache");
        // Identity encoding keeps the body uncompressed, so Content-Length equals the file size
        // checked against the offer.
        connection.setRequestProperty("Accept-Encoding", "identity");
        connection.setRequestProperty("Accept", "application/vnd.android.package-archive, application/octet-stream");
        if (connection.getResponseCode() != 200) {
            a5.b_2.i("Failed requirement.");
            return;
        }
        if (connection.getContentLengthLong() != offerInfo.bytes) {
            a5.b_2.i("Failed requirement.");
            return;
        }
        long written = 0L;
        // 1,800,000,000,000 nanoseconds puts a 30-minute limit on the whole transfer, checked once
        // per read.
        long deadline = System.nanoTime() + 1800000000000L;
        InputStream inputStream = connection.getInputStream();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(partialFile);
            try {
                byte[] buffer = new byte[65536];
                int lastPercent = -1;
                boolean complete = false;
                while (!this.cancelled.get() && System.nanoTime() < deadline) {
                    int count = inputStream.read(buffer);
                    if (count < 0) {
                        complete = true;
                        break;
                    }
                    written += count;
                    // A server sending more bytes than it announced aborts the download instead of
                    // growing the file.
                    if (written > offerInfo.bytes) {
                        throw new IllegalArgumentException("Failed requirement.");
                    }
                    fileOutputStream.write(buffer, 0, count);
                    // Progress is posted only when the whole percent changes: with 2,000,000
                    // bytes, 65,536 written gives 3, so at most 101 posts occur.
                    int percent = (int) (100 * written / offerInfo.bytes);
                    if (percent != lastPercent) {
                        ProgressCallable progress = new ProgressCallable(this, offerInfo, written);
                        this.mainHandler.post(new PostTask(1, this, progress));
                        lastPercent = percent;
                    }
                }
                // Cancelled or past the deadline before the stream ended.
                if (!complete) {
                    throw new IllegalStateException("Check failed.");
                }
            } catch (Throwable th) {
                // The throwable is rethrown unchanged after it and the stream are passed to
                // a.a_2.n; the normal path closes the stream after the loop instead.
                try {
                    throw th;
                } finally {
                    a.a_2.n(fileOutputStream, th);
                }
            }
            fileOutputStream.close();
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                a.a_2.n(inputStream, th);
            }
        }
        inputStream.close();
        // Catches a cancellation that arrives after the stream ended but before this point, since
        // the loop only checks it between reads.
        if (this.cancelled.get()) {
            a5.b_2.o("Check failed.");
            return;
        }
        // The part file becomes release.apk only when exactly the offered byte count was written
        // and the rename succeeds.
        if (written != offerInfo.bytes || !partialFile.renameTo(getApkFile())) {
            a5.b_2.i("Failed requirement.");
            return;
        }
        // Verification runs on the renamed file; any mismatch there surfaces as SecurityException
        // from this method.
        verifyApk(offerInfo);
    }

    public final File getApkFile() {
        return new File(this.updateDir, "release.apk");
    }

    /**
     * Digests each signer certificate with SHA-256 and formats it the same way as the package
     * digest in verifyApk; returning a Set makes the comparison there independent of signer order
     * and duplicates.
     */
    public static Set getSignatureHashes(PackageInfo packageInfo) throws IOException, NoSuchAlgorithmException {
        Signature[] signers;
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo signingInfo = packageInfo.signingInfo;
            if (signingInfo != null) {
                signers = signingInfo.getApkContentsSigners();
            } else {
                signers = null;
            }
        } else {
            signers = packageInfo.signatures;
        }
        if (signers == null) {
            return s_2.i;
        }
        ArrayList arrayList = new ArrayList(signers.length);
        for (Signature signature : signers) {
            byte[] certValue = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
            arrayList.add(d6.h_2.g0(certValue, "", new a1.a_2(2), 30));
        }
        return d6.i_2.l0(arrayList);
    }

    public final void verifyApk(OfferInfo offer) throws PackageManager.NameNotFoundException, IOException, NoSuchAlgorithmException {
        int signatureFlags;
        long verFile;
        // Re-checks the size on disk first, so a file changed after download is rejected before
        // hashing.
        if (!getApkFile().isFile() || getApkFile().length() != offer.bytes) {
            throw new SecurityException();
        }
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        InputStream inputStream = new FileInputStream(getApkFile());
        try {
            byte[] buff = new byte[65536];
            boolean complete = false;
            // Cancellation stops hashing early, and the incomplete digest is rejected with
            // IllegalStateException rather than compared.
            while (!this.cancelled.get()) {
                int readCount = inputStream.read(buff);
                if (readCount < 0) {
                    complete = true;
                    break;
                }
                digest.update(buff, 0, readCount);
            }
            if (!complete) {
                throw new IllegalStateException("Check failed.");
            }
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                a.a_2.n(inputStream, th);
            }
        }
        inputStream.close();
        String hashString = d6.h_2.g0(digest.digest(), "", new a1.a_2(2), 30);
        // The digest string must equal offer.sha exactly, character for character.
        if (!hashString.equals(offer.sha)) {
            throw new SecurityException();
        }
        // These flags match the fields getSignatureHashes reads on each API level.
        if (Build.VERSION.SDK_INT >= 28) {
            signatureFlags = PackageManager.GET_SIGNING_CERTIFICATES;
        } else {
            signatureFlags = PackageManager.GET_SIGNATURES;
        }
        PackageManager pm2 = this.activity.getPackageManager();
        String packageName = this.activity.getPackageName();
        PackageInfo installed = pm2.getPackageInfo(packageName, signatureFlags);
        // getPackageArchiveInfo returns null when the file cannot be parsed as a package, which is
        // rejected.
        PackageInfo pkg = this.activity.getPackageManager().getPackageArchiveInfo(getApkFile().getAbsolutePath(), signatureFlags);
        if (pkg == null) {
            throw new SecurityException();
        }
        // Before API 28 only the int versionCode exists; newer levels use the long version code.
        long installedVer = Build.VERSION.SDK_INT >= 28 ? installed.getLongVersionCode() : installed.versionCode;
        if (Build.VERSION.SDK_INT >= 28) {
            verFile = pkg.getLongVersionCode();
        } else {
            verFile = pkg.versionCode;
        }
        Set sigInstalled = getSignatureHashes(installed);
        // The archive must be a newer build of this package, the offered build, and signed by the same signers.
        if (!Checks.areEqual(pkg.packageName, this.activity.getPackageName()) || verFile != offer.buildNumber
                || verFile <= installedVer || sigInstalled.isEmpty() || !sigInstalled.equals(getSignatureHashes(pkg))) {
            throw new SecurityException();
        }
    }
}
