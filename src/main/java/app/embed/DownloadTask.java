/*
 * Runs one of four jobs chosen by mode, casting the four Object slots differently for each. Mode 0
 * downloads or verifies an update release through UpdateDownloader, posts the outcome to its main
 * handler, then releases the connection and busy flag. Mode 1 writes a byte array to a content Uri
 * and replies on the UI thread. Mode 2 sends bytes, extension and name as one map to a callback.
 * Any other mode forwards a message through a Channel's delegate.
 */
package app.embed;

import android.net.Uri;

import bridge.Channel;

import ir.abi1324.abi1324_mobile.MainActivity;

import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import maps.MapUtils;

import pairs.KeyValue;

import posting.PostTask;

import results.ResultTask;

import runnables.ResultRunnable;

public final class DownloadTask implements Runnable {
    public final int mode;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public DownloadTask(Object first, Object second, Object third, Object fourth, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                n5.d_2 downloadRequest = (n5.d_2) this.first;
                UpdateDownloader updateDownloader = (UpdateDownloader) this.second;
                OfferInfo offerInfo = (OfferInfo) this.third;
                n5.j_2 channel = (n5.j_2) this.fourth;
                try {
                    try {
                        // The request's j field picks the action: exactly "download" fetches the
                        // release, any other value only verifies the APK already present.
                        if (((String) downloadRequest.j).equals("download")) {
                            updateDownloader.downloadRelease(offerInfo);
                            ResultTask resultTask = new ResultTask(1, channel);
                            // Results go through mainHandler so the channel callback runs on the
                            // main thread rather than this worker.
                            updateDownloader.mainHandler.post(new PostTask(1, updateDownloader, resultTask));
                        } else {
                            updateDownloader.verifyApk(offerInfo);
                            ResultRunnable successTask = new ResultRunnable(1, updateDownloader, channel);
                            updateDownloader.mainHandler.post(new PostTask(1, updateDownloader, successTask));
                        }
                    } catch (Exception e) {
                        // On failure both the APK and the partial release.part file are deleted,
                        // so a later attempt starts from nothing.
                        updateDownloader.getApkFile().delete();
                        new File(updateDownloader.updateDir, "release.part").delete();
                        // The cancelled flag wins over the exception type: a SecurityException
                        // after cancel still yields UPDATE_CANCELLED; without cancel it yields
                        // UPDATE_INVALID, and any other exception UPDATE_FAILED.
                        String str = updateDownloader.cancelled.get() ? "UPDATE_CANCELLED" : e instanceof SecurityException ? "UPDATE_INVALID" : "UPDATE_FAILED";
                        ResultRunnable failureTask = new ResultRunnable(2, channel, str);
                        updateDownloader.mainHandler.post(new PostTask(1, updateDownloader, failureTask));
                    }
                } catch (Throwable th) {
                    // This path runs only when a throwable escapes the handling above; it does the
                    // same cleanup as the normal path before rethrowing, so busy is never left
                    // set.
                    HttpURLConnection httpURLConnection2 = updateDownloader.activeConnection;
                    if (httpURLConnection2 != null) {
                        httpURLConnection2.disconnect();
                    }
                    updateDownloader.activeConnection = null;
                    updateDownloader.busy.set(false);
                    throw th;
                }
                HttpURLConnection httpURLConnection = updateDownloader.activeConnection;
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
                updateDownloader.activeConnection = null;
                // Clearing busy lets the downloader accept another run.
                updateDownloader.busy.set(false);
                return;
            case 1:
                MainActivity mainActivity = (MainActivity) this.first;
                Uri uri = (Uri) this.second;
                byte[] bArr = (byte[]) this.third;
                n5.j_2 resultCallback = (n5.j_2) this.fourth;
                try {
                    // Mode "wt" truncates, so an existing file longer than bArr keeps no trailing
                    // old bytes.
                    OutputStream openOutputStream = mainActivity.getContentResolver().openOutputStream(uri, "wt");
                    if (openOutputStream == null) {
                        // A null stream is turned into an exception so it reaches the catch below
                        // and gets the failure reply.
                        throw new IllegalStateException();
                    }
                    try {
                        openOutputStream.write(bArr);
                    } catch (Throwable th) {
                        a.a_2.n(openOutputStream, th);
                        throw th;
                    }
                    openOutputStream.close();
                    // ReplyTask gets 0 after a complete write and close, 1 when any Exception
                    // occurred, including the null-stream case.
                    mainActivity.runOnUiThread(new ReplyTask(resultCallback, 0));
                    return;
                } catch (Exception unused) {
                    mainActivity.runOnUiThread(new ReplyTask(resultCallback, 1));
                    return;
                }
            case 2:
                n5.j_2 resultCallback2 = (n5.j_2) this.first;
                KeyValue[] pairArr = new KeyValue[3];
                byte[] bArr2 = (byte[]) this.second;
                String str2 = (String) this.third;
                String str3 = (String) this.fourth;
                pairArr[0] = new KeyValue("bytes", bArr2);
                pairArr[1] = new KeyValue("extension", str2);
                pairArr[2] = new KeyValue("name", str3);
                // The callback receives a map with keys bytes, extension and name.
                resultCallback2.c(MapUtils.mapOf(pairArr));
                return;
            default:
                Channel channel2 = (Channel) this.first;
                ((Channel) channel2.delegate).send((String) this.second, (String) this.third, this.fourth);
                return;
        }
    }
}
