/*
 * Checks the start-time upload of stored crash reports. A report written into
 * FilePaths.getStoredDir is sent by Npth.init, then deleted if the server accepts it and kept if
 * it cannot be sent. The stored file is JSON with two keys under decrypted names: the report body
 * and an array of paths of files to send with it. In the first test the request to /stored carries
 * the body followed by the zipped trace file; in the second, init gets a null server url and the
 * file must still exist afterwards.
 */
package com.ralnevan.insight.crash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.decrypt_string;
import com.ralnevan.insight.LoopbackServer;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.device.FilePaths;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashUploaderTest {

    @Test
    public void aStoredReportIsSentWithItsFileAtStartAndThenDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File trace = File.createTempFile("trace", ".txt");
        Files.write(trace.toPath(), "main thread trace".getBytes());
        // The stored form FileResult.readFullReport reads: the body and the files sent with it.
        JSONObject stored = new JSONObject();
        stored.put(decrypt_string.decrypt(new int[]{50117, 161, 172, 161}), "{\"crash\":\"stored\"}");
        stored.put(decrypt_string.decrypt(new int[]{56622, 79, 66, 65, 73, 104, 71, 66, 75, 93}), new JSONArray().put(trace.getPath()));
        File dir = FilePaths.getStoredDir(context);
        dir.mkdirs();
        File file = new File(dir, "report1");
        Files.write(file.toPath(), stored.toString().getBytes());

        // Try-with-resources closes the server even when an assertion fails.
        try (LoopbackServer server = new LoopbackServer("{}")) {
            Npth.init(context, "1234", server.url(), null);

            // find does not wait, so this passes only if the upload has finished by the time init
            // returns.
            String request = server.find("/stored");
            assertTrue(request.contains("{\"crash\":\"stored\"}"));
            // The file goes zipped after the report.
            assertTrue(request.indexOf("PK") > request.indexOf("stored"));
            assertFalse(file.exists());
        }
        Files.delete(trace.toPath());
    }

    @Test
    public void aStoredReportThatFailsToGoOutIsKeptForTheNextRun() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File dir = FilePaths.getStoredDir(context);
        dir.mkdirs();
        File file = new File(dir, "report2");
        Files.write(file.toPath(), new JSONObject().put(decrypt_string.decrypt(new int[]{50117, 161, 172, 161}), "{}").toString().getBytes());

        // With no server url there is nowhere to send the report, so it must survive for the next
        // run.
        Npth.init(context, "1234", null, null);

        assertTrue(file.exists());
        Files.delete(file.toPath());
    }
}
