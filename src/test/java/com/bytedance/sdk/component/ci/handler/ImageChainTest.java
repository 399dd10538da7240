/*
 * Tests the image loader chain: ImageRequest.start on a LoaderEngine whose network stub counts its
 * calls and answers with a TemplateDatabase carrying either a red 8x4 PNG or a 404. load turns the
 * asynchronous callback into a return value: success gives {data, fromCache}, and failure gives
 * {code}. The first test shows one network fetch, after which the same URL is served as a bitmap
 * or as bytes without another call. The second shows bytes that are not an image failing with code
 * 1001.
 */
package com.bytedance.sdk.component.ci.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.component.image.TemplateDatabase;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.LoaderEngine;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImageChainTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * An 8x4 red ARGB bitmap compressed to PNG at quality 100. The first test checks the width of
     * 8 and compares these exact bytes.
     */
    private static byte[] png() {
        Bitmap bitmap = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Blocks the test thread for up to five seconds until one callback fires, and assertTrue fails
     * if none does. The result is passed back through an AtomicReference because the callback can
     * run on the engine's executor.
     */
    private static Object[] load(LoaderEngine engine, String url, int type, CacheConfig config) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<Object[]> result = new AtomicReference<>();
        new ImageRequest(engine, url, type, config, new ImageCallback<Object>() {
            @Override
            public void onSuccess(ImageResponse<Object> response) {
                result.set(new Object[]{response.getData(), response.isFromCache()});
                done.countDown();
            }

            @Override
            public void onFailed(int code, String message, Throwable cause) {
                result.set(new Object[]{code});
                done.countDown();
            }
        }).start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return result.get();
    }

    @Test
    public void networkThenMemoryCacheThenBytesAndErrors() throws Exception {
        byte[] png = png();
        AtomicInteger calls = new AtomicInteger();
        // Takes a folder, two sizes of 1 << 20 (1048576), the counting network stub and a
        // single-thread executor.
        LoaderEngine engine = new LoaderEngine(tmp.newFolder("img"), 1 << 20, 1 << 20, request -> {
            calls.incrementAndGet();
            // Any URL ending in /missing.png gets status 404 with no body; any other URL gets 200
            // with the PNG.
            return request.getUrl().endsWith("/missing.png")
                    ? new TemplateDatabase(404, null, "Not Found", null)
                    : new TemplateDatabase(200, png, "OK", null);
        }, Executors.newSingleThreadExecutor());
        // Memory cache only, so the repeated loads can come from nowhere else.
        CacheConfig caches = new CacheConfig(true, false, false);

        // The first load goes to the network, so calls becomes 1 and isFromCache is false.
        Object[] first = load(engine, "https://127.0.0.1/a.png", ImageRequest.RESULT_BITMAP, caches);
        assertEquals(8, ((Bitmap) first[0]).getWidth());
        assertEquals(false, first[1]);
        assertEquals(1, calls.get());

        // The same URL again leaves calls at 1, so the bitmap came from the memory cache.
        Object[] again = load(engine, "https://127.0.0.1/a.png", ImageRequest.RESULT_BITMAP, caches);
        assertTrue(again[0] instanceof Bitmap);
        assertEquals(1, calls.get());

        // Asking for bytes of the same URL also leaves calls at 1 and returns exactly the PNG
        // bytes.
        Object[] bytes = load(engine, "https://127.0.0.1/a.png", ImageRequest.RESULT_BYTES, caches);
        assertArrayEquals(png, (byte[]) bytes[0]);
        assertEquals(1, calls.get());

        // A 404 response ends in onFailed, with the HTTP status as the code.
        Object[] missing = load(engine, "https://127.0.0.1/missing.png", ImageRequest.RESULT_BITMAP, caches);
        assertEquals(404, missing[0]);
    }

    @Test
    public void bytesThatAreNoImageFailWhenABitmapIsWanted() throws Exception {
        // Every request is answered with status 200 and the bytes of "<html>", which do not decode
        // as an image.
        LoaderEngine engine = new LoaderEngine(tmp.newFolder("img2"), 1 << 20, 1 << 20,
                request -> new TemplateDatabase(200, "<html>".getBytes(), "OK", null), Executors.newSingleThreadExecutor());
        // All three cache flags are false.
        Object[] result = load(engine, "https://127.0.0.1/page", ImageRequest.RESULT_BITMAP, new CacheConfig(false, false, false));
        // The failed decode gives code 1001, not the 200 status of the response.
        assertEquals(1001, result[0]);
    }
}
