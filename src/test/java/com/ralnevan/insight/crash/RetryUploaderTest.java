/*
 * Checks how crash-config state reaches RuntimeInfo. One test writes a config array into the cache
 * file under the files directory and expects RetryUploader.checkAndUpload to apply it with state
 * 1. The other applies a server-style config and expects CacheStore to report that it has not
 * expired. The first test sets the context through ApmContext.setContext and the second through
 * Npth.init before either touches the SDK.
 */
package com.ralnevan.insight.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.common.decrypt_string;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.runtime.RuntimeInfo;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RetryUploaderTest {

    @Test
    public void theCachedConfigIsAppliedBeforeAnyFetch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApmContext.setContext(context);
        // The config cache CacheStore reads, under the name the stand-in gives its hidden name.
        File cache = new File(FilePaths.getFilesPath(context), decrypt_string.decrypt(new int[]{41098, 235, 250, 231, 227, 228, 249, 227, 237, 226, 254, 165, 233, 229, 228, 236, 227, 237, 201, 248, 235, 249, 226, 165, 233, 229, 228, 236, 227, 237, 204, 227, 230, 239}));
        // The parent directory is created first, so Files.write does not fail with
        // NoSuchFileException when the directory is missing.
        cache.getParentFile().mkdirs();
        // The single entry names aid 5678 with upload_all set to 1. The assertions below read
        // these back as a known aid and all-upload turned on.
        Files.write(cache.toPath(), "[{\"aid\":\"5678\",\"upload_all\":1}]".getBytes());

        RetryUploader.checkAndUpload();

        // Applied from the cache (state 1), not from the server (state 2).
        assertEquals(1, RuntimeInfo.getState());
        assertTrue(RuntimeInfo.a("5678"));
        assertTrue(RuntimeInfo.isAllUploadEnabled());
    }

    @Test
    public void aConfigFromTheServerKeepsTheCacheFresh() throws Exception {
        Npth.init(RuntimeEnvironment.getApplication(), "5678", null, null);

        // What RetryUploader does with the server's answer.
        RuntimeInfo.applyConfig(new JSONArray("[{\"aid\":\"5678\"}]"), true);

        // The check comes straight after applyConfig, so it reads the cache state that call left.
        assertFalse(CacheStore.isExpired());
    }
}
