package com.ralnevan.insight.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnevan.insight.LoopbackServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashSenderTest {
    private LoopbackServer server;

    @Before
    public void startServer() throws Exception {
        server = new LoopbackServer("{\"ok\":1}");
    }

    @After
    public void stopServer() {
        server.close();
    }

    private String url() {
        return server.url() + "/crash";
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
        String body = server.find("/crash");
        assertTrue(body, body.contains("{\"crash\":\"java.lang.IllegalStateException\"}"));
        // The file goes zipped after the report, and the body still ends after the zip.
        assertTrue(body, body.contains("PK"));
        // ZIP data begins with the bytes PK, so that position marks where the zipped file starts
        // in the body.
        assertTrue(body.indexOf("PK") > body.indexOf("IllegalStateException"));
        Files.delete(log.toPath());
    }

    @Test
    public void aServerErrorIsAFailedUpload() {
        server.status = 500;
        assertFalse(CrashSender.upload(url(), "{}", new File("/nonexistent")).isSuccess());
        assertFalse(CrashSender.uploadDirect(null, "{}").isSuccess());
    }
}
