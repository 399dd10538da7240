/*
 * Runs the library's HTTP request classes against a local JDK HttpServer that is started fresh
 * before each test and stopped after it. The single handler drains the request body, then answers
 * 404 "no" for /missing and otherwise 200 "hello <method> <body>", sent chunked for /chunked. The
 * tests check that an error status is reported as a failure along with its code, and that a
 * chunked answer is read to its end.
 */
package com.bytedance.sdk.component.lb.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.net.NetResponse;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkStackTest {
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread; volatile makes the latest values visible to other
     * threads.
     */
    private volatile String lastMethod;
    private volatile String lastBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            lastMethod = exchange.getRequestMethod();
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream body = exchange.getRequestBody()) {
                byte[] buf = new byte[1024];
                int n;
                // Reads until end of stream, so lastBody holds the whole request body and not just
                // the first 1024-byte buffer.
                while ((n = body.read(buf)) != -1) {
                    in.write(buf, 0, n);
                }
            }
            lastBody = in.toString("UTF-8");
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            byte[] answer = (missing ? "no" : "hello " + lastMethod + " " + lastBody).getBytes(StandardCharsets.UTF_8);
            // A length of 0 makes the server send the body chunked, with no declared length.
            boolean chunked = exchange.getRequestURI().getPath().equals("/chunked");
            // For /missing the declared length is the 2 bytes of "no"; other paths declare the
            // echo's length unless the path is /chunked.
            exchange.sendResponseHeaders(missing ? 404 : 200, chunked ? 0 : answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Delay 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    private static HttpClient client() {
        // Two-second timeouts make a stalled server fail the test quickly instead of blocking it.
        return new HttpClient.Builder().connectTimeout(2, TimeUnit.SECONDS).readTimeout(2, TimeUnit.SECONDS).build();
    }

    @Test
    public void errorStatusIsReportedAsNotSuccessful() {
        HttpRequest post = new HttpRequest(client());
        post.setUrl(base + "/missing");
        // The /missing path gets 404 whatever the method or body, so only status handling is under
        // test.
        post.setFormBody(new HashMap<>());
        NetResponse response = post.execute();
        assertNotNull(response);
        assertFalse(response.isSuccess());
        assertEquals(404, response.getCode());
    }

    @Test
    public void chunkedBodyIsReadToItsEnd() {
        FormRequest get = new FormRequest(client());
        get.setUrl(base + "/chunked");
        NetResponse response = get.execute();
        assertNotNull(response);
        // The echo "hello GET " shows this request goes out as a GET with an empty body; the
        // trailing space stands where the body would be.
        assertEquals("hello GET ", new String(response.getBytes(), StandardCharsets.UTF_8));
    }
}
