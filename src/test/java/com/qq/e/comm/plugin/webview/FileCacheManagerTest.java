package com.qq.e.comm.plugin.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.ads.comm.plugin.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web view file cache: a page resource is found in the temp cache under the hash of its URL (an
 * empty file counts as absent and is removed), and preload skips a URL already in the cache
 * directory without calling back.
 */
@RunWith(RobolectricTestRunner.class)
public class FileCacheManagerTest {
    private static File write(File dir, String url, String text) throws Exception {
        File f = new File(dir, FileUtils.hashName(url));
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(text.getBytes("UTF-8"));
        }
        return f;
    }

    @Test
    public void findsCachedFilesAndSkipsPreloadOfCachedUrl() throws Exception {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        FileCacheManager manager = FileCacheManager.getInstance();

        String page = "https://ads.example.test/a.js";
        File cached = write(FileUtils.getManagedCacheSubDir(), page, "var a = 1;");
        assertEquals(cached, manager.getCachedFile(page));

        String empty = "https://ads.example.test/empty.css";
        File blank = write(FileUtils.getManagedCacheSubDir(), empty, "");
        assertNull(manager.getCachedFile(empty));
        assertFalse(blank.exists());
        assertNull(manager.getCachedFile(""));

        // A loopback address with no server: were the download path taken, it would fail fast.
        String image = "http://127.0.0.1:9/b.png";
        write(FileUtils.getThirdPrivateSubDir(), image, "png");
        final List<Object> calls = new ArrayList<>();
        manager.preload(image, new FileCacheManager.DownloadCallback() {
            @Override
            public void onDownloaded(File file) {
                calls.add(file);
            }

            @Override
            public void onFailed(Exception e, int code) {
                calls.add(code);
            }
        });
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.size());
    }
}
