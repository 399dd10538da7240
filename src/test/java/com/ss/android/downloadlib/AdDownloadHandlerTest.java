package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.bykv.api.proto.values.builder.ValueSetBuilder;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A download ad's click reaches the download library through the SDK's download bridge
 * (call 13, as core.download.action.DownloadClickHandler sends it): with multiple downloads
 * allowed the prompt is skipped and the ad task starts the app download through
 * AppDownloader against a loopback server with Range and ETag. (The body is not written:
 * BufferedFileWriter's file mode is a hidden string.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdDownloadHandlerTest {

    @Test
    public void adClickThroughTheBridgeStartsTheDownload() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app);
        try (RangeServer server = new RangeServer(new byte[16 * 1024])) {
            AdDownloadModel model = new AdDownloadModel.Builder().setAdId(42L).setIsAd(true)
                    .setDownloadUrl(server.url()).setAppName("Game").setPackageName("com.example.game")
                    // The model's settings skip the storage permission check (the setting's
                    // hidden key as decrypt_string's stand-in gives it).
                    .setDownloadSettings(new JSONObject().put("s892ce53901ef18c9", 1)).build();
            // The click's values under the handler's (hidden) names: ad id none, multiple
            // downloads allowed, model, event config, controller, handler hash.
            Map<String, Object> click = new HashMap<>();
            click.put("adId", null);
            click.put("multiple", true);
            click.put("model", model);
            click.put("event", new AdDownloadEventConfig.Builder().build());
            click.put("controller", new AdDownloadController.Builder().build());
            click.put("hash", 1);
            AdSdkManager.getInstance().getDownloadBridge().call(13, ValueSetBuilder.create().add(0, click).build(), Void.class);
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
