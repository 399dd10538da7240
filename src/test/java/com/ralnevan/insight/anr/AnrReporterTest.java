/*
 * Checks the path from a new ANR trace file to a saved report. AnrStateMonitor is set to watch a
 * trace directory, with a supplier for the trace text. The test then fires the close-after-write
 * event on the monitor's private observer itself and moves the clock past the 5 s spacing of
 * checks. AnrReporter runs once and must leave exactly one report directory named with _anr_ that
 * holds one file.
 */
package com.ralnevan.insight.anr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.FileObserver;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.device.FilePaths;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AnrReporterTest {

    @Test
    public void aNewAnrTraceIsSavedAsAnAnrReport() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ApmContext.setContext(context);
        File traceDir = new File(context.getCacheDir(), "anr");
        traceDir.mkdirs();
        // The supplier returns a thread dump in which main is Blocked.
        AnrStateMonitor.watchTraceFile(traceDir.getPath(), () -> "----- pid 1 -----\n\"main\" prio=5 tid=1 Blocked\n");
        // The host's file observer reports only create, modify and delete, so the trace file's
        // close-after-write event is handed to the observer here.
        Field observer = AnrStateMonitor.class.getDeclaredField("traceObserver");
        observer.setAccessible(true);
        ((FileObserver) observer.get(null)).onEvent(FileObserver.CLOSE_WRITE, "traces.txt");
        // Checks closer than 5 s apart are skipped.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(6));

        new AnrReporter(context).runNow();

        File[] reports = FilePaths.getSettingsFile(context).listFiles((dir, name) -> name.contains("_anr_"));
        assertEquals(1, reports.length);
        // The report directory holds a single file.
        assertTrue(reports[0].list().length == 1);
    }
}
