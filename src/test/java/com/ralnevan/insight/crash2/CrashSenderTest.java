package com.ralnevan.insight.crash2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashSenderTest {
    private HttpServer server;
    private final AtomicReference<String> received = new AtomicReference<>();
    private volatile int status = 200;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
            received.set(body.toString("ISO-8859-1"));
            byte[] reply = "{\"ok\":1}".getBytes();
            exchange.sendResponseHeaders(status, reply.length);
            OutputStream out = exchange.getResponseBody();
            out.write(reply);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/crash";
    }

    @Test
    public void aReportWithAFileGoesOutAsOneMultipartBody() throws Exception {
        File log = File.createTempFile("crash", ".log");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("native crash log".getBytes());
        }

        CrashSender.Result result = CrashSender.upload(url(), "{\"crash\":\"java.lang.IllegalStateException\"}", log);

        assertTrue(result.isSuccess());
        assertEquals("{\"ok\":1}", result.getBody());
        String body = received.get();
        assertTrue(body, body.contains("{\"crash\":\"java.lang.IllegalStateException\"}"));
        // The file goes zipped after the report, and the body still ends after the zip.
        assertTrue(body, body.contains("PK"));
        assertTrue(body.indexOf("PK") > body.indexOf("IllegalStateException"));
        Files.delete(log.toPath());
    }

    @Test
    public void aServerErrorIsAFailedUpload() {
        status = 500;
        assertFalse(CrashSender.upload(url(), "{}", new File("/nonexistent")).isSuccess());
        assertFalse(CrashSender.uploadDirect(null, "{}").isSuccess());
    }
}
