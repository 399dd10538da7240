/*
 * Checks MediaLoader, CacheCheckTask and ZipExtractor against a local server and in-memory data. A
 * loaded image has to be decoded, stored in the primary cache and fetched with a single request.
 * An empty URL and a missing file each give their own error code. A cache check with no URL fails
 * synchronously with 402122. Extracting a small zip returns false and writes no file. Callbacks
 * record into the shared events list.
 */
package com.vivo.mobilead.util.media.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.TestWait;
import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.archive.ZipExtractor;
import com.vivo.mobilead.http.AdLoadListener;
import com.vivo.mobilead.http.CacheCheckTask;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.media.loader.callback.ImageLoadCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MediaLoaderTest {

    private AdServerStandIn server;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = AdServerStandIn.start();
        TestAds.initSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void loadDownloadsCachesAndDecodesTheImage() throws Exception {
        // A one-element array lets the anonymous callback hand the bitmap back to the test thread,
        // which polls it.
        final Bitmap[] loaded = new Bitmap[1];
        MediaLoader.getInstance().load(server.imageUrl(), new ImageLoadCallback() {
            @Override
            public void onBitmapLoaded(String url, Bitmap bitmap) {
                loaded[0] = bitmap;
            }
        });
        assertTrue(TestWait.until(() -> loaded[0] != null));
        // After the callback, the primary cache must already hold the URL, so caching happens
        // before or along with decoding.
        assertTrue(ImageCache.getInstance().containsPrimary(server.imageUrl()));
        // The request log must hold exactly one GET, so a repeated download would fail this
        // comparison.
        assertEquals("[GET /media/placeholder.png]", server.requests().toString());
    }

    @Test
    public void emptyUrlAndUnreachableImageGiveErrors() throws Exception {
        ImageLoadCallback callback = new ImageLoadCallback() {
            @Override
            public void onError(VivoAdError error) {
                events.add("error " + error.getErrorCode());
            }
        };
        MediaLoader.getInstance().load("", callback);
        MediaLoader.getInstance().load(server.baseUrl() + "/media/missing.png", callback);
        // Both errors are checked with contains, so the test does not depend on which load reports
        // first.
        assertTrue(TestWait.until(() -> events.size() == 2));
        assertTrue(events.contains("error 40219"));
        assertTrue(events.contains("error 40214"));
    }

    @Test
    public void cacheCheckWithoutUrlFails() throws Exception {
        // Both leading arguments are null; call() runs on the test thread, so the failure is
        // recorded before it returns and no wait is needed.
        int result = new CacheCheckTask(null, null, new AdLoadListener() {
            public void onSuccess() { events.add("ok"); }
            public void onFailed(com.vivo.ad.model.AdError error) { events.add("failed " + error.getErrorCode()); }
        }).call();
        // call() returns 1 on this failing path, in addition to reporting 402122 through onFailed.
        assertEquals(1, result);
        assertEquals("[failed 402122]", events.toString());
    }

    @Test
    public void zipExtractorStopsAtItsHiddenCharsetName() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the zip stream so its central directory is written before the
        // bytes are read back.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("page/index.html"));
            zip.write("<html></html>".getBytes("UTF-8"));
            zip.closeEntry();
        }
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "unzip");
        // The entry-name charset is a hidden string; its token names no charset, so extraction
        // fails before the first entry.
        assertFalse(ZipExtractor.extractZip(root.getAbsolutePath(), new ByteArrayInputStream(bytes.toByteArray())));
        // No entry file is left under the cache folder, so the failure happens before anything is
        // written.
        assertFalse(new File(root, "page/index.html").exists());
    }
}
