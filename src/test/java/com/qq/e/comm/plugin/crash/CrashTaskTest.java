/*
 * Runs crash handlers one by one against hand-made crash records. setUp initialises the SDK and
 * empties the stat queue, the first test then sends one live record through the writer and the
 * uploader and reads back the two stat events they queue, and the second feeds the class-prefix
 * filter one trace with a frame under the prefix and one without.
 */
package com.qq.e.comm.plugin.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qq.e.comm.managers.GDTAdSdk;
import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.StatReporter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Crash capture: a live crash record goes through the filter, the writer and the uploader.
 * The writer's report stops at the hidden charset (reported as 9801002, code 0) and the uploader
 * at the crash server's address, which is not in the tree (9801001, code -1).
 */
@RunWith(RobolectricTestRunner.class)
public class CrashTaskTest {

    @Before
    public void setUp() {
        GDTAdSdk.init(RuntimeEnvironment.getApplication(), "1101");
        // Draining here discards events left by earlier work, so the count of 2 below belongs to
        // this test alone.
        StatReporter.drain();
    }

    @Test
    public void liveRecordIsWrittenAndUploadedUpToTheirStops() {
        // The record pairs the running thread with a fresh exception, as a live crash would.
        CrashRecord record = new CrashRecord(Thread.currentThread(), new IllegalStateException("boom"));

        assertFalse(new CrashReportWriter().handle(record));
        assertFalse(new CrashReportUploader().handle(record));

        // drain returns the queued events and empties the queue; they come back in the order the
        // handlers ran, writer first, uploader second.
        List<JSONObject> queued = StatReporter.drain();
        assertEquals(2, queued.size());
        assertEquals(9801002, queued.get(0).optInt(decrypt_string.decrypt(new int[]{35978, 239, 227, 238})));
        assertEquals(0, queued.get(0).optInt(decrypt_string.decrypt(new int[]{5914, 127, 104, 121})));
        assertEquals(9801001, queued.get(1).optInt(decrypt_string.decrypt(new int[]{35978, 239, 227, 238})));
        assertEquals(-1, queued.get(1).optInt(decrypt_string.decrypt(new int[]{5914, 127, 104, 121})));
    }

    @Test
    public void filterPassesOnOnlyCrashesWithAFrameUnderThePrefix() {
        // The prefix is a class name prefix; appending ".Ad" below puts a frame under it.
        String prefix = decrypt_string.decrypt(new int[]{36288, 163, 175, 173, 238, 177, 177, 238, 165});
        Throwable inside = new RuntimeException();
        // The matching frame is second, not first, so the filter has to look past the top frame of
        // the trace.
        inside.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("app.Main", "run", "Main.java", 1),
                new StackTraceElement(prefix + ".Ad", "show", "Ad.java", 2)});
        Throwable outside = new RuntimeException();
        // This trace has only the app.Main frame, so nothing in it falls under the prefix.
        outside.setStackTrace(new StackTraceElement[]{new StackTraceElement("app.Main", "run", "Main.java", 1)});

        ClassPrefixFilter filter = new ClassPrefixFilter();
        assertFalse(filter.handle(new CrashRecord(Thread.currentThread(), inside)));
        assertTrue(filter.handle(new CrashRecord(Thread.currentThread(), outside)));
    }
}
