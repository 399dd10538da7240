/*
 * Tests RangeCopyTask against a loopback HttpServer that serves a fixed 1000-byte body and answers
 * a Range header with the bytes from the requested offset up to the served limit. A part file
 * holding the first 400 bytes is resumed from its own length, and DownloadProgress forwards
 * segment 0's progress to an attached request. The second test cuts the served body at 700 bytes
 * to see the result the task gives when fewer bytes arrive than it asked for.
 */
package com.qq.e.comm.plugin.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.qq.e.comm.plugin.downloader.DownloadRequest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The resume step of a segment (what ResponseDownloadTask does once the session is open): a part file
 * holding the first bytes gets the rest of the body from a loopback server that honours Range.
 */
@RunWith(RobolectricTestRunner.class)
public class RangeResumeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Each byte is (byte) (i * 7), so a shifted offset shows up in the comparison; byte 400, for
     * example, is 2800 mod 256 = 240, stored as -16.
     */
    private final byte[] body = new byte[1000];
    private HttpServer server;
    /**
     * The server's handler runs on the server's own thread while the test writes this field, hence
     * volatile; it defaults to the full 1000 bytes.
     */
    private volatile int served = body.length;

    @Before
    public void start() throws Exception {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 7);
        }
        // Port 0 lets the system choose a free port, read back later through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/apk", exchange -> {
            String range = exchange.getRequestHeaders().getFirst("Range");
            // All non-digits are stripped, so "bytes=400-" becomes 400; the parse relies on the
            // open-ended form that openFrom sends.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
            // The end is capped by served: 1000 normally, 700 in the shortfall test.
            int to = Math.min(served, body.length);
            // Content length is to - from: 1000 - 400 = 600 for the resume, 700 - 400 = 300 when
            // cut short; 206 answers a ranged request.
            exchange.sendResponseHeaders(range == null ? 200 : 206, to - from);
            OutputStream out = exchange.getResponseBody();
            out.write(body, from, to - from);
            out.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * openFrom always sends a Range header, even for an offset of 0, so the server always takes
     * the 206 branch here.
     */
    private InputStream openFrom(long offset) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + server.getAddress().getPort() + "/apk").openConnection();
        c.setRequestProperty("Range", "bytes=" + offset + "-");
        // The 5 s read timeout makes a stalled server fail the test instead of hanging it.
        c.setReadTimeout(5000);
        return c.getInputStream();
    }

    /**
     * The file sits in the TemporaryFolder, which JUnit deletes after each test.
     */
    private File partWithHead(int head) throws Exception {
        File part = tmp.newFile("app.apk");
        try (FileOutputStream out = new FileOutputStream(part)) {
            out.write(body, 0, head);
        }
        return part;
    }

    @Test
    public void resumedSegmentCompletesFileAndReportsWholeProgress() throws Exception {
        File part = partWithHead(400);
        // Progress starts with 400 of 1000 already counted, matching the part file's head, so the
        // 600 copied bytes should bring it to 1000.
        DownloadProgress progress = new DownloadProgress(1000, new long[]{1000}, new long[]{400});
        final long[] last = new long[2];
        progress.attach(new DownloadRequest() {
            @Override
            public void onProgress(long downloaded, long total) {
                last[0] = downloaded;
                last[1] = total;
            }
        });
        // The task is asked for the remaining 1000 - 400 = 600 bytes and appends them to the part
        // file.
        RangeCopyTask task = new RangeCopyTask(openFrom(part.length()), 1000 - part.length(), part,
                progress.listenerFor(0));

        // A return of 0 means the copy completed.
        assertEquals(0, task.download());
        assertArrayEquals(body, Files.readAllBytes(part.toPath()));
        // The last callback reports (1000, 1000): whole-file figures, not the segment's 600.
        assertArrayEquals(new long[]{1000, 1000}, last);
        assertEquals(1000, progress.getDownloaded());
    }

    @Test
    public void bodyEndingBeforeTheRangeIsAShortfall() throws Exception {
        // The server now stops at 700, so only 300 of the 600 requested bytes arrive.
        served = 700;
        File part = partWithHead(400);
        RangeCopyTask task = new RangeCopyTask(openFrom(400), 600, part,
                new DownloadProgress(1000, new long[]{1000}, new long[]{400}).listenerFor(0));

        // The task returns 0x400000 here instead of 0.
        assertEquals(0x400000, task.download());
        // The 300 received bytes are still appended, leaving a 700-byte file that matches the
        // body's start.
        assertArrayEquals(Arrays.copyOf(body, 700), Files.readAllBytes(part.toPath()));
    }
}
