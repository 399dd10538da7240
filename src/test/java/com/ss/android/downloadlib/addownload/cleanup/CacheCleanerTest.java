/*
 * Saves two finished APK downloads in a subdirectory of the files directory and ages one past
 * seven days. It checks that cleanSuccessfulDownloads removes only the aged file. It then checks
 * that deleteDownloadFiles keeps the fresh file while task 602 has no delete option, and removes
 * it once that option is bound. finished is the helper both parts share: it writes the file and
 * registers its DownloadInfo in the task store.
 */
package com.ss.android.downloadlib.addownload.cleanup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Cleanup of finished APK downloads: files kept longer than the 7-day default are wiped, fresh
 * ones stay; an ad's downloaded file is deleted only when its task's delete option is on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CacheCleanerTest {
    // Tokens of the hidden APK MIME type the cleaner lists and of the per-task delete option.
    private static final String APK_MIME = "s48b9fe2428e436a4";
    private static final String DELETE_OPTION = "s593856f6feb44abc";

    private static File finished(File dir, int id, String name) throws Exception {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        DownloadInfo info = new DownloadInfo.Builder("http://127.0.0.1/" + name).name(name)
                .savePath(dir.getPath()).mimeType(APK_MIME).build();
        info.setId(id);
        info.setStatus(-3);
        // Each info is stored under its own id with the shared MIME token, so the cleaner can find
        // it by that type.
        DownloadFacade.getTaskStore().saveInfo(info);
        return file;
    }

    @Test
    public void oldApksAreWipedAndOptedInFilesDeleted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TTAdSdk.init(app);
        DownloadFacade.setAppContext(app);
        File dir = new File(app.getFilesDir(), "done");
        dir.mkdirs();
        File old = finished(dir, 601, "old.apk");
        // 8 × 24 × 3600 × 1000 = 691,200,000 ms is eight days, one day past the 7-day default. The
        // L suffix keeps the product in long arithmetic.
        old.setLastModified(System.currentTimeMillis() - 8L * 24 * 3600 * 1000);
        File fresh = finished(dir, 602, "fresh.apk");

        CacheCleaner.cleanSuccessfulDownloads();
        assertFalse(old.exists());
        assertTrue(fresh.exists());

        // An ad made from an empty JSON object is pointed at task 602 with a current update time,
        // so the delete option is what differs between the two calls.
        AdDownloadInfo ad = AdDownloadInfo.fromJson(new JSONObject());
        ad.setSourceId(602);
        ad.setLastUpdateTime(System.currentTimeMillis());
        DownloadCacheManager.deleteDownloadFiles(ad);
        // With no delete option bound for 602, the file is kept.
        assertTrue(fresh.exists());
        DownloadSettings.bindJson(602, new JSONObject().put(DELETE_OPTION, 1));
        DownloadCacheManager.deleteDownloadFiles(ad);
        assertFalse(fresh.exists());
    }
}
