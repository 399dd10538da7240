/*
 * Drives an app download for an ad of type 9, parsed from the AdServerStandIn server, through the
 * DownloadTaskManager controller and the DownloadManager engine. It watches both the install
 * button's texts and the reports the server records. One test lets the download finish and checks
 * that the file and its record are removed; the other starts and pauses a download directly on the
 * engine and checks that the pause reaches the app's controller.
 */
package com.vivo.mobilead.download;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.vivo.ad.model.AdConfig;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.TestWait;
import com.vivo.mobilead.unified.base.countdown.InstallButtonView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {

    private AdServerStandIn server;

    @Before
    public void setUp() throws Exception {
        server = AdServerStandIn.start();
        TestAds.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
        // The controllers outlive a test; the next one's ad comes from another server.
        DownloadTaskManager.getInstance().removeTask("com.example.advertised");
    }

    /**
     * Queries every download the engine holds, with no filter, and keeps those whose hint equals
     * DownloadUtils.getHint for the package. An empty list means no record for that app remains.
     */
    private static List<DownloadInfo> downloads(String packageName) {
        List<DownloadInfo> found = new ArrayList<>();
        for (DownloadInfo info : DownloadManager.getInstance().queryDownloads(null, null, null)) {
            if (DownloadUtils.getHint(packageName).equals(info.getHint())) {
                found.add(info);
            }
        }
        return found;
    }

    @Test
    public void controllerDownloadsTheAppThroughTheEngineAndItsCheckDeletesAnAppOfTheWrongSize() throws Exception {
        AdConfig ad = TestAds.fromServer(server, "pos-1", 9).get(0);
        AdDownloadController task = DownloadTaskManager.getInstance().getTask(ad);
        // getTask must give the same controller for the same ad rather than build a new one.
        assertSame(task, DownloadTaskManager.getInstance().getTask(ad));
        final List<String> texts = new ArrayList<>();
        task.addInstallListener(new InstallButtonView(RuntimeEnvironment.getApplication()) {
            @Override
            public void setInstallText(CharSequence text) {
                texts.add(text.toString());
            }
        });
        task.startDownloadAsync();
        // The engine's progress reaches the button, then the finished download goes to the
        // controller's check: the ad's app size is read under a hidden key the server stand-in
        // does not send, so the check fails and the failure path deletes the file and the record.
        File file = new File(DownloadManager.getInstance().getConfig().getDownloadDir(), DownloadUtils.getHint("com.example.advertised"));
        // Both conditions are polled together, so the wait ends only once the button has received
        // exactly two texts and no record for the package is left.
        assertTrue(TestWait.until(() -> texts.size() == 2 && downloads("com.example.advertised").isEmpty()));
        assertTrue(!file.exists());
        // downloadComplete is awaited on its own. downloadStart is then checked without waiting,
        // so it must already be recorded by this point.
        assertTrue(TestWait.until(() -> server.reports().stream().anyMatch(r -> r.contains("downloadComplete"))));
        assertTrue(server.reports().stream().anyMatch(r -> r.contains("downloadStart")));
    }

    @Test
    public void anEnginePauseReachesTheAppsController() throws Exception {
        AdConfig ad = TestAds.fromServer(server, "pos-1", 9).get(0);
        final List<String> texts = new ArrayList<>();
        DownloadTaskManager.getInstance().getTask(ad).addInstallListener(new InstallButtonView(RuntimeEnvironment.getApplication()) {
            @Override
            public void setInstallText(CharSequence text) {
                texts.add(text.toString());
            }
        });
        // A host that never answers keeps the download running until the engine pauses it.
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            ContentValues values = new ContentValues();
            values.put(Downloads.Impl.COLUMN_URI, "http://" + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/app.apk");
            // The package column carries the ad's package name, which the test relies on to
            // connect this engine download to that ad's controller.
            values.put(Downloads.Impl.COLUMN_PACKAGE, ad.getRewardAd().getPackageName());
            long id = DownloadManager.getInstance().start(values);
            DownloadManager.getInstance().pause(id);
            assertTrue(TestWait.until(() -> texts.size() == 1
                    && server.reports().stream().anyMatch(r -> r.contains("downloadPause"))));
            // The stalled download is cancelled before the socket closes; the controller itself is
            // removed in tearDown.
            DownloadManager.getInstance().cancel(id);
        }
    }
}
