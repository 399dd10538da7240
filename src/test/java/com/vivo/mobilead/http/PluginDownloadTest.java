/*
 * Covers plugin update and download, with one events list that each test's listeners append to.
 * The update query runs PluginUpdateTask.call and expects onFailure with 402127. The downloader
 * tests run FileDownloader.startDownload against the server's image URL and against a JDK
 * HttpServer that sends a body without a length, then check the file and the progress events.
 */
package com.vivo.mobilead.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.vivo.adserver.AdServerStandIn;
import com.vivo.mobilead.TestAds;
import com.vivo.mobilead.bridge.PluginDownloadListener;
import com.vivo.mobilead.bridge.PluginInterface;
import com.vivo.mobilead.plugin.PluginUpdateTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PluginDownloadTest {

    private AdServerStandIn server;
    /**
     * A fresh list exists for each test, because JUnit 4 creates a new instance of the class for
     * every test method.
     */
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
    public void pluginUpdateQueryReportsTheFailure() throws Exception {
        new PluginUpdateTask(1, 100, new PluginInterface.OnPluginUpdateListener() {
            public void onSuccess(String response) { events.add("success"); }
            public void onFailure(String msg, int code) { events.add("failure " + code); }
        }).call();
        assertEquals("[failure 402127]", events.toString());
    }

    @Test
    public void fileDownloaderFetchesTheWholeFileAndReportsCompletion() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plugin.apk");
        FileDownloader downloader = new FileDownloader(server.imageUrl(), file, true, null, 1);
        final File[] done = new File[1];
        downloader.setListener(new PluginDownloadListener() {
            public void onDownloadStart(long total, long current) { }
            public void onProgressUpdate(int progress) { events.add("progress " + progress); }
            public void onDownloadComplete(File f) { done[0] = f; }
            public void onError(int errorCode, String errorMessage) { events.add("error " + errorCode); }
            public void onPaused() { events.add("paused"); }
        });
        // The checks follow startDownload immediately, so the download and its listener calls must
        // finish before it returns.
        downloader.startDownload();
        assertEquals(file, done[0]);
        assertTrue(file.length() > 0);
        // Only the last event is checked: earlier progress values may come before it, but it must
        // be progress 100 rather than an error or paused event.
        assertEquals("progress 100", events.get(events.size() - 1));
    }

    @Test
    public void fileDownloaderCompletesAChunkedResponseWithoutLength() throws Exception {
        HttpServer chunked = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        chunked.createContext("/plugin.apk", exchange -> {
            // A response length of 0 makes the JDK server use chunked transfer encoding, so the
            // downloader gets no Content-Length.
            exchange.sendResponseHeaders(200, 0);
            try (OutputStream out = exchange.getResponseBody()) {
                // 3000 zero bytes, the count the file length check below compares against.
                out.write(new byte[3000]);
            }
        });
        chunked.start();
        try {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chunked.apk");
            FileDownloader downloader = new FileDownloader("http://127.0.0.1:" + chunked.getAddress().getPort()
                    + "/plugin.apk", file, false, null, 1);
            final File[] done = new File[1];
            downloader.setListener(new PluginDownloadListener() {
                public void onDownloadStart(long total, long current) { }
                public void onProgressUpdate(int progress) { events.add("progress " + progress); }
                public void onDownloadComplete(File f) { done[0] = f; }
                public void onError(int errorCode, String errorMessage) { events.add("error " + errorCode); }
                public void onPaused() { events.add("paused"); }
            });
            downloader.startDownload();
            assertEquals(file, done[0]);
            assertEquals(3000, file.length());
            // Even with no known length, the only event must be progress 100, with no earlier
            // progress and no error.
            assertEquals("[progress 100]", events.toString());
        } finally {
            chunked.stop(0);
        }
    }
}
