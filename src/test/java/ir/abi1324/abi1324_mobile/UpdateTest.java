/*
 * Runs the updates channel against an APK file and a ReleaseServer that serves it. The installed
 * package is build 1 signed "release-key", and the package manager reports the cached download as
 * build 2 with the same signer unless a test changes it. Offers describe the served file by build,
 * size, SHA-256 and URL. Tests cover the download and install path, progress events, cancel, busy
 * refusals, metadata checks and checks on the received file, after which no file may remain.
 */
package ir.abi1324.abi1324_mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import app.embed.OfferInfo;
import app.embed.ProgressCallable;
import app.embed.UpdateDownloader;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import messaging.ActiveDownload;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import releaseserver.ReleaseServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private static final String UPDATES = "ir.abi1324/updates";
    /**
     * Read in start, so the file has to exist before any test runs.
     */
    private final File apk = new File("target/generated/update.apk");
    private Host host;
    private ReleaseServer server;
    private byte[] bytes;

    @Before
    public void start() throws Exception {
        host = new Host();
        bytes = Files.readAllBytes(apk.toPath());
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});
        // Sets the installed version and signer that the downloaded archive is compared against.
        Start.describe(shadowOf(host.activity.getPackageManager()).getInternalMutablePackageInfo(host.activity.getPackageName()), 1, "release-key");
        // The archive info is tied to the download path, so it applies to whatever file lands
        // there. Tests call archive again to change what that file reports.
        archive(2, "release-key");
        server = new ReleaseServer(apk);
    }

    @After
    public void stop() {
        server.close();
    }

    private void archive(long version, String signer) {
        PackageInfo archive = new PackageInfo();
        archive.packageName = host.activity.getPackageName();
        Start.describe(archive, version, signer);
        shadowOf(host.activity.getPackageManager()).setPackageArchiveInfo(apkFile().getAbsolutePath(), archive);
    }

    private File apkFile() {
        return new File(host.activity.getCacheDir(), "app-update/release.apk");
    }

    private Map<String, Object> offer(long build, long size, byte[] content) throws Exception {
        Map<String, Object> offer = new HashMap<>();
        offer.put("build", build);
        offer.put("bytes", size);
        offer.put("sha256", Start.hex(MessageDigest.getInstance("SHA-256").digest(content)));
        // The same URL the Start script uses. The bad-metadata test swaps it for one on another
        // host.
        offer.put("url", "https://api.release-host.example" + ReleaseServer.PATH);
        return offer;
    }

    @Test
    public void downloadSendsProgressThenInstallHandsTheApkToTheInstaller() throws Exception {
        List<Object> events = new ArrayList<>();
        host.messenger.listen(UPDATES + "/progress", null, events::add);
        Reply download = host.call(UPDATES, "download", offer(2, bytes.length, bytes));
        assertEquals("success", download.kind);
        // The last event reports the whole size as received, and more than one event must come in
        // total.
        assertEquals(Map.of("build", 2L, "received", (long) bytes.length, "total", (long) bytes.length), events.get(events.size() - 1));
        assertTrue(events.size() > 1);
        assertEquals(bytes.length, apkFile().length());

        assertEquals("success", host.call(UPDATES, "install", offer(2, bytes.length, bytes)).kind);
        // Install with the same offer opens exactly one package installer session.
        assertEquals(1, host.activity.getPackageManager().getPackageInstaller().getAllSessions().size());
    }

    @Test
    public void cancelStopsARunningDownload() throws Exception {
        Reply download = host.send(UPDATES, "download", offer(2, bytes.length, bytes));
        // cancel replies at once. The download reply follows with UPDATE_CANCELLED, and no file is
        // left.
        assertEquals("success", host.call(UPDATES, "cancel", null).kind);
        Host.await(() -> download.kind != null);
        assertEquals("UPDATE_CANCELLED", download.code);
        assertFalse(apkFile().exists());
    }

    @Test
    public void badMetadataLeavesTheDownloaderFreeAndASecondCallIsBusy() throws Exception {
        Map<String, Object> good = offer(2, bytes.length, bytes);
        List<Map<String, Object>> bad = new ArrayList<>();
        // Each change spoils one field of a good offer: build 0, a size of 1023, a two-character
        // hash, and a URL on another host. All must be refused with INVALID_UPDATE.
        for (Object[] change : new Object[][] {{"build", 0L}, {"bytes", 1023L}, {"sha256", "AB"}, {"url", "https://evil.example/latest.apk"}}) {
            Map<String, Object> offer = new HashMap<>(good);
            offer.put((String) change[0], change[1]);
            bad.add(offer);
        }
        for (Object offer : bad) {
            assertEquals("INVALID_UPDATE", host.call(UPDATES, "download", offer).code);
        }
        // An otherwise good offer is refused on an armeabi-v7a device, and then the ABI is
        // restored.
        ShadowBuild.setSupportedAbis(new String[] {"armeabi-v7a"});
        assertEquals("INVALID_UPDATE", host.call(UPDATES, "download", good).code);
        ShadowBuild.setSupportedAbis(new String[] {"arm64-v8a"});

        // The good offer is still accepted after five refusals, so a refusal leaves the downloader
        // free.
        Reply first = host.send(UPDATES, "download", good);
        // While the download is running, install is refused with UPDATE_BUSY, and the running
        // download still finishes.
        assertEquals("UPDATE_BUSY", host.call(UPDATES, "install", good).code);
        Host.await(() -> first.kind != null);
        assertEquals("success", first.kind);
    }

    @Test
    public void wrongBodyOrApkIsRejectedAndDeleted() throws Exception {
        byte[] other = bytes.clone();
        other[0] ^= 1;
        // A declared size one byte larger than what is served fails the transfer with
        // UPDATE_FAILED.
        assertEquals("UPDATE_FAILED", host.call(UPDATES, "download", offer(2, bytes.length + 1, bytes)).code);
        // The hash of a changed copy does not match the served bytes, which gives UPDATE_INVALID.
        assertEquals("UPDATE_INVALID", host.call(UPDATES, "download", offer(2, bytes.length, other)).code);
        // A file signed by another key, and below that a build 1 file that is no newer than the
        // installed build 1, are both rejected as UPDATE_INVALID.
        archive(2, "another-key");
        assertEquals("UPDATE_INVALID", host.call(UPDATES, "download", offer(2, bytes.length, bytes)).code);
        archive(1, "release-key");
        assertEquals("UPDATE_INVALID", host.call(UPDATES, "download", offer(1, bytes.length, bytes)).code);
        // Rejected files are removed: both the finished APK and release.part beside it.
        assertFalse(apkFile().exists());
        assertFalse(new File(apkFile().getParentFile(), "release.part").exists());
    }

    @Test
    public void progressGoesOnlyToTheCurrentListener() {
        // A separate messenger and downloader let the test call ProgressCallable directly, without
        // a running download.
        x4.c_2 messenger = new x4.c_2();
        UpdateDownloader downloader = new UpdateDownloader(host.activity, messenger);
        List<Object> events = new ArrayList<>();
        messenger.listen(UPDATES + "/progress", null, events::add);
        // Kept so it can be put back after the second listen below.
        ActiveDownload first = (ActiveDownload) downloader.updateClient;
        OfferInfo offer = new OfferInfo(2, 2048, "", "");
        // 1024 of 2048 bytes through the current client. This is the only event expected.
        new ProgressCallable(downloader, offer, 1024).execute();
        messenger.listen(UPDATES + "/progress", null, events::add);
        // Putting the earlier client back sends the next report through a client taken before the
        // latest listen, and the assertion expects that report to be dropped.
        downloader.updateClient = first;
        new ProgressCallable(downloader, offer, 2048).execute();
        // After cancel no listener remains, so the last report must be dropped too.
        messenger.cancel(UPDATES + "/progress", null);
        new ProgressCallable(downloader, offer, 2048).execute();
        assertEquals(List.of(Map.of("build", 2L, "received", 1024L, "total", 2048L)), events);
    }
}
