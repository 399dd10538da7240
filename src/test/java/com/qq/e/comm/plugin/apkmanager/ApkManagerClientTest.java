/*
 * Starts a JDK HttpServer on a loopback port that serves a fixed 3000-byte body at /app.apk and
 * answers 404 for any other path. The tests then exercise the segmented download,
 * ApkManagerClient's enqueue and cancel, ApkStateStore's status codes, the download notifier and
 * the install controller. Setup fills the body, starts the server and initializes the SDK before
 * each test, and teardown stops the server immediately. The progress test uses only the state
 * store.
 */
package com.qq.e.comm.plugin.apkmanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.ads.dfa.GDTApk;
import com.qq.e.ads.dfa.IGDTApkListener;
import com.qq.e.comm.plugin.apkmanager.notification.DownloadNotifier;
import com.qq.e.comm.plugin.apkmanager.status.ApkStateStore;
import com.qq.e.comm.plugin.download.DownloadConfigSource;
import com.qq.e.comm.plugin.download.SegmentedDownloadTask;
import com.qq.e.comm.plugin.n.ApkInstallController;
import com.qq.e.comm.util.AdError;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The APK manager as the ad's download button drives it: the file comes from a loopback server,
 * the client marks the task paused and then installing, the notifier shows the
 * finished download and the install entry answers whether an APK can be offered.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkManagerClientTest {
    private static final String PKG = "com.example.game";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final byte[] body = new byte[3000];
    private HttpServer server;
    private String url;

    @Before
    public void start() throws Exception {
        for (int i = 0; i < body.length; i++) {
            // Each byte is i*13 cut to 8 bits; for example, index 20 gives 260, which is stored as
            // 4.
            body[i] = (byte) (i * 13);
        }
        // Port 0 lets the system choose a free port, which is read back below to build the URL; a
        // backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/app.apk");
            // For a 404, a length of -1 tells HttpServer that no body follows; the stream is still
            // closed to end the exchange.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            OutputStream out = exchange.getResponseBody();
            if (found) {
                out.write(body);
            }
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Connect and read timeouts of 2000 ms each make a stuck loopback request fail within seconds
     * instead of hanging.
     */
    private SegmentedDownloadTask download(String from, File target) {
        return new SegmentedDownloadTask(from, target, 2, new DownloadConfigSource.Builder()
                .setConnectTimeout(2000).setReadTimeout(2000).build(), false, null);
    }

    @Test
    public void downloadsTheApkAndDrivesItsTask() throws Exception {
        File apk = new File(tmp.getRoot(), "app.apk");
        // The file is compared with the served bytes as soon as start() returns true, so the
        // download has finished by then.
        assertTrue(download(url, apk).start());
        assertArrayEquals(body, Files.readAllBytes(apk.toPath()));

        Application app = RuntimeEnvironment.getApplication();
        ApkDownloadTask task = new ApkDownloadTask("ad", 1, PKG, "Game", "Game", null, null,
                url, url, PKG, null, 1, System.currentTimeMillis(), 0, null, null);
        ApkManagerClient client = ApkManagerClient.getInstance();
        // Enqueueing sets the package to status 32, and cancelling moves it to 128.
        assertTrue(client.enqueueTask(task));
        assertEquals(32, ApkStateStore.getInstance().getInstalledStatus(app, PKG));
        // progress is only shown while the state is 4 (downloading)
        assertEquals(0, client.queryStatus(PKG));
        assertTrue(client.cancelTask(task));
        assertEquals(128, ApkStateStore.getInstance().getInstalledStatus(app, PKG));

        new DownloadNotifier(app, task).onSuccess();
        // The idle runs any work posted to the main looper before the shadow NotificationManager
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals(100, shown.extras.getInt(Notification.EXTRA_PROGRESS));

        final int[] error = new int[1];
        new ApkInstallController(new IGDTApkListener() {
            public void onApkLoad(GDTApk apk) {
            }

            public void onError(AdError e) {
                error[0] = e.getErrorCode();
            }
        }).loadGDTApk();
        // Tries up to 200 times at 25 ms, about five seconds, idling the main looper each round so
        // the listener's callback can arrive. The loop stops once error[0] is nonzero.
        for (int i = 0; i < 200 && error[0] == 0; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the install entry is off unless the settings switch it on
        assertEquals(5045, error[0]);
    }

    @Test
    public void progressShowsOnlyWhileDownloadingAndAFailureClearsIt() {
        ApkStateStore store = ApkStateStore.getInstance();
        String pkg = "com.example.progress";
        // State 4 with progress 40 reads back as 40. State 32 hides the progress but keeps it,
        // since going back to 4 shows 40 again. Passing through 16 clears it, so the next 4 reads
        // 0.
        store.setState(pkg, 4);
        store.updateProgress(pkg, 40, 1L);
        assertEquals(40, ApkManagerClient.getInstance().queryStatus(pkg));
        store.setState(pkg, 32);
        assertEquals(0, ApkManagerClient.getInstance().queryStatus(pkg));
        store.setState(pkg, 4);
        assertEquals(40, ApkManagerClient.getInstance().queryStatus(pkg));
        store.setState(pkg, 16);
        store.setState(pkg, 4);
        assertEquals(0, ApkManagerClient.getInstance().queryStatus(pkg));
    }

    @Test
    public void aMissingFileFailsTheDownloadAndLeavesNoTarget() {
        File apk = new File(tmp.getRoot(), "gone.apk");
        // Changing the file name points to a path the server answers with 404, so start() fails,
        // sets a nonzero status flag and leaves no file at the target.
        SegmentedDownloadTask task = download(url.replace("app.apk", "gone.apk"), apk);
        assertFalse(task.start());
        assertTrue(task.getStatusFlags() != 0);
        assertFalse(apk.exists());
    }
}
