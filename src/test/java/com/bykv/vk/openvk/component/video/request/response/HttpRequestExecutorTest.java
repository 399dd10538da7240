/*
 * Tests HttpRequestExecutor.execute against a one-shot local HTTP server. A Range header set in
 * the source's headerMap is sent as given. The 206 answer's status, headers, request and body come
 * back on the BaseResponse. When nothing listens on the port, execute returns null instead of a
 * response.
 */
package com.bykv.vk.openvk.component.video.request.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HttpRequestExecutorTest {
    @Test
    public void rangeRequestReturnsThePartialBody() throws Exception {
        final byte[] content = "0123456789".getBytes(StandardCharsets.US_ASCII);
        final AtomicReference<String> range = new AtomicReference<>();
        try (final ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            server.setSoTimeout(5000);
            Thread serve = new Thread(new Runnable() {
                @Override
                public void run() {
                    try (Socket socket = server.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
                        String line;
                        // Reads headers up to the blank line; lower-casing makes the match
                        // independent of header-name case, and substring(6) drops the six
                        // characters of "range:".
                        while ((line = in.readLine()) != null && !line.isEmpty()) {
                            if (line.toLowerCase().startsWith("range:")) {
                                range.set(line.substring(6).trim());
                            }
                        }
                        // Serves bytes 2..5 of the content, as asked.
                        OutputStream out = socket.getOutputStream();
                        // Content-Range 2-5/10 and Content-Length 4 match the four bytes written
                        // from offset 2.
                        out.write(("HTTP/1.1 206 Partial Content\r\nContent-Range: bytes 2-5/10\r\n"
                                + "Content-Type: video/mp4\r\nContent-Length: 4\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
                        out.write(content, 2, 4);
                        out.flush();
                    } catch (Exception ignored) {
                    }
                }
            });
            serve.start();

            VideoSource source = new VideoSource();
            source.url = "http://127.0.0.1:" + server.getLocalPort() + "/clip.mp4";
            Map<String, String> headers = new HashMap<>();
            // The executor sends this header as given, and the server records it for the first
            // assertion.
            headers.put("Range", "bytes=2-5");
            source.headerMap = headers;
            BaseResponse response = new HttpRequestExecutor().execute(source);
            // The join is bounded, so a stuck server thread cannot hang the test.
            serve.join(5000);

            assertEquals("bytes=2-5", range.get());
            assertEquals(206, response.getStatusCode());
            // A 206 counts as successful.
            assertTrue(response.isSuccessful());
            // The second argument is the default returned when the header is absent.
            assertEquals("bytes 2-5/10", response.getHeader("Content-Range", null));
            assertEquals("video/mp4", response.getContentType());
            // The response keeps the source it was made from.
            assertEquals(source, response.getRequest());
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = response.getBody()) {
                byte[] buffer = new byte[16];
                int n;
                // Reads until read returns -1, when the server closes the connection.
                while ((n = in.read(buffer)) > 0) {
                    body.write(buffer, 0, n);
                }
            }
            // Bytes 2 to 5 of "0123456789" give "2345".
            assertEquals("2345", body.toString("US-ASCII"));
        }
    }

    @Test
    public void unreachableServerGivesNoResponse() throws Exception {
        int port;
        // The socket is closed right after binding, so nothing listens on the port and the
        // connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        VideoSource source = new VideoSource();
        source.url = "http://127.0.0.1:" + port + "/clip.mp4";
        // execute returns null instead of throwing when it cannot connect.
        assertNull(new HttpRequestExecutor().execute(source));
    }
}
