package com.vivo.mobilead.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.vivo.ad.model.AdConfig;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.ic.dm.DownloadInfo;
import com.vivo.ic.dm.DownloadManager;
import com.vivo.ic.dm.Downloads;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.TestWait;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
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
    }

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
    public void controllerDownloadsTheAppThroughTheEngineAndCancelDeletesIt() throws Exception {
        AdConfig ad = TestAds.fromServer(server, "pos-1", 9).get(0);
        AdDownloadController2 task = DownloadTaskManager.getInstance().getTask(ad);
        assertSame(task, DownloadTaskManager.getInstance().getTask(ad));
        task.startDownloadAsync();
        assertTrue(TestWait.until(() -> !downloads("com.example.advertised").isEmpty()
                && Downloads.Impl.isStatusSuccess(downloads("com.example.advertised").get(0).getStatus())));
        DownloadInfo info = downloads("com.example.advertised").get(0);
        File file = new File(info.getFileName());
        assertEquals(64 * 1024, file.length());
        assertEquals(info.getId(), DownloadUtils.getDownloadIdByHint(ad.getRewardAd().getTitle2(), "com.example.advertised"));
        DownloadUtils.cancelAndDeleteByHint("com.example.advertised");
        assertTrue(downloads("com.example.advertised").isEmpty());
        assertTrue(!file.exists());
    }
}
