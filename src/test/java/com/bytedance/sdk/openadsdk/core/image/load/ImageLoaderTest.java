/*
 * Runs ImageLoader against a real HTTP server on the loopback interface. setUp encodes a 4x4 PNG
 * and serves it at /ok.png, while /missing.png answers 404 with no body; tearDown stops the
 * server. Each load gets its own Recorder, whose latch opens on completion or error because the
 * callbacks arrive asynchronously. The test starts both loads before waiting on either.
 */
package com.bytedance.sdk.openadsdk.core.image.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.component.image.ImageResponse;
import com.bytedance.sdk.openadsdk.network.ImageInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** An ad image loaded through the image engine's handler chain from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {
    /**
     * Started fresh for each test on a port the OS picks; load reads the port back to build its
     * URLs.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TTAdSdk.init(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real PNG lets the image engine decode the success body; the 4x4 bitmap keeps it small
        // and matches the 4x4 size asked for in load.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] body = png.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok.png", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.createContext("/missing.png", exchange -> {
            // A length of -1 tells HttpServer no body follows, so the client gets only the 404
            // status.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Stops at once with no grace period, freeing the port before the next test.
        server.stop(0);
    }

    @Test
    public void loadsImageAndReportsMissingOne() throws Exception {
        Recorder ok = load("/ok.png");
        Recorder missing = load("/missing.png");

        // Success and complete must both be recorded, in that order, by the time the latch opens.
        assertTrue(ok.done.await(10, TimeUnit.SECONDS));
        assertEquals("success,complete", ok.events.toString());
        assertTrue(missing.done.await(10, TimeUnit.SECONDS));
        // The code after "error " is not pinned, only that the failure came as an error; the
        // message argument prints the events if this fails.
        assertTrue(missing.events.toString(), missing.events.toString().startsWith("error"));
    }

    private Recorder load(String path) {
        Recorder recorder = new Recorder();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        new ImageLoader().loadImage(new ImageInfo(url, null), recorder, 4, 4, null);
        return recorder;
    }

    private static class Recorder implements ImageLoader.ImageLoadCallback {
        /**
         * A synchronized buffer, since callbacks may append from the loader's threads while the
         * test thread reads.
         */
        final StringBuffer events = new StringBuffer();
        final CountDownLatch done = new CountDownLatch(1);

        @Override
        public void onSuccess(ImageResponse response, ImageResult result) {
            events.append("success");
        }

        @Override
        public void onComplete() {
            events.append(",complete");
            // The latch counts down only in onComplete and onError, so a success without
            // completion would leave the test waiting until the 10 second timeout.
            done.countDown();
        }

        @Override
        public void onError(int code, String message, Throwable throwable) {
            events.append("error ").append(code);
            done.countDown();
        }
    }
}
