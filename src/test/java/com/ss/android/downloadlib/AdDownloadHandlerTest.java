package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.downloader.RangeServer;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.List;

/**
 * Job 1: an ad click with multiple downloads allowed skips the prompt, and the ad task starts the
 * app download through DownloadController2 against a loopback server with Range and ETag. (The
 * body is not written: BufferedFileWriter's file mode is a hidden string.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdDownloadHandlerTest {

    @Test
    public void adClickStartsTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadConfigHolder.init(app);
        try (RangeServer server = new RangeServer(new byte[16 * 1024])) {
            AdDownloadModel model = new AdDownloadModel.Builder().setAdId(42L).setIsAd(true)
                    .setDownloadUrl(server.url()).setAppName("Game").setPackageName("com.example.game")
                    // The model's settings skip the storage permission check (the setting's
                    // hidden key as decrypt_string's stand-in gives it).
                    .setDownloadSettings(new JSONObject().put("s892ce53901ef18c9", 1)).build();
            assertNull(AdDownloadHandler.getInstance().showDownloadDialog(app, "42", true, model,
                    new AdDownloadEventConfig.Builder().build(), new AdDownloadController.Builder().build(), null, 0));
            assertTrue(server.waitFor(1));
            assertEquals("bytes=0-", server.ranges.get(0));
            List<DownloadInfo> infos = Downloader.getInstance(app).getDownloadInfoList(server.url());
            assertNotNull(infos);
            assertEquals(1, infos.size());
            // Without the storage permission (its name is hidden) the file goes to the app's
            // external download folder.
            assertEquals(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath(), infos.get(0).getSavePath());
            int id = infos.get(0).getId();
            RangeServer.settle(Downloader.getInstance(app), id);
            DownloadInfo info = Downloader.getInstance(app).getDownloadInfo(id);
            assertEquals(16 * 1024, info.getTotalBytes());
            assertEquals(RangeServer.ETAG, info.geteTag());
        }
    }
}
