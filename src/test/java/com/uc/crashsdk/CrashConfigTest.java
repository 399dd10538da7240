/*
 * Checks the crash SDK's configuration and helpers. CrashConfig.init keeps its own copy of the
 * CustomInfo, so later edits to the caller's object do not show, and updateCustomInfo returns how
 * many settings changed. FileCodec writes an encoded log and reads it back as plain text.
 * CrashCallbackDispatcher forwards stats and callback-info requests to the ICrashClient set on it.
 * CrashUtil.init must run first with the Robolectric application so that this process counts as
 * the main one.
 */
package com.uc.crashsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.uc.crashsdk.export.CustomInfo;
import com.uc.crashsdk.export.ICrashClient;
import com.uc.crashsdk.export.VersionInfo;
import com.uc.crashsdk.util.CrashUtil;
import com.uc.crashsdk.util.FileCodec;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashConfigTest {

    @Test
    public void initTakesACopyWithDefaultsAndUpdatesCountChanges() {
        CrashUtil.init(RuntimeEnvironment.getApplication());
        assertTrue(CrashStateManager.isMainProcess());
        CustomInfo info = new CustomInfo();
        info.mAppId = "app";
        info.mOmitJavaCrash = true;
        CrashConfig.init(info, new VersionInfo());
        assertEquals("app", CrashConfig.getAppId());
        // Setting mOmitJavaCrash to true is expected to turn off calling the Java default handler.
        assertFalse(CrashConfig.isCallJavaDefaultHandler());
        info.mAppId = "changed";
        // Editing the caller's CustomInfo after init changes nothing, which shows init kept a copy
        // of its own.
        assertEquals("app", CrashConfig.getAppId());

        // A null update changes nothing and returns 0.
        assertEquals(0, CrashConfig.updateCustomInfo(null));
        // The update starts as a copy of info and then changes mAppId, and the test expects
        // exactly 1 change to be counted.
        CustomInfo update = new CustomInfo(info);
        update.mAppId = "other";
        assertEquals(1, CrashConfig.updateCustomInfo(update));
        assertEquals("other", CrashConfig.getAppId());
    }

    @Test
    public void encodedLogRoundTripsAndAMissingFileReadsAsNull() throws Exception {
        File file = File.createTempFile("crash", ".log");
        FileCodec.writeEncoded(file.getPath(), "line one\nline two\n");
        // The text comes back with the two lines joined by one newline and no newline at the end.
        assertEquals("line one\nline two", FileCodec.readText(file.getPath()));
        file.delete();
        // Once the file is deleted, readText is expected to return null rather than throw.
        assertNull(FileCodec.readText(file.getPath()));
    }

    @Test
    public void statsReachTheClient() {
        // Two slots catch extraId and count from onAddCrashStats, since the anonymous client can
        // only write into an effectively final array.
        final int[] seen = new int[2];
        CrashCallbackDispatcher.setClient(new ICrashClient() {
            public void onLogGenerated(File logFile, String processInfo) { }
            public void onClientProcessLogGenerated(String processName, File logFile, String processInfo) { }
            public File onBeforeUploadLog(File logFile) { return logFile; }
            public void onCrashRestarting(boolean close) { }
            public void onAddCrashStats(String key, int extraId, int count) { seen[0] = extraId; seen[1] = count; }
            // Echoing the key back lets getCallbackInfo's result be compared with the key it was
            // given.
            public String onGetCallbackInfo(String key, boolean isJavaCrash) { return key; }
        });
        // Only the extraId 42 and the count 3 are checked on arrival; the "header" key is not.
        CrashCallbackDispatcher.notifyAddCrashStats("header", 42, 3);
        assertEquals(42, seen[0]);
        assertEquals(3, seen[1]);
        assertEquals("k", CrashCallbackDispatcher.getCallbackInfo("k", true));
    }
}
