package com.ralnevan.insight.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.ICrashFilter;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.device.FilePaths;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    private final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    /** Starts the SDK (a new CrashHandler) over a previous handler that keeps what it is handed. */
    private static CrashHandler startOver(AtomicReference<Throwable> previous, ICrashFilter filter) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> previous.set(e));
        Field instance = CrashHandler.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The upload of earlier crashes runs at start, so the crash does not wait for it.
        Npth.init(RuntimeEnvironment.getApplication(), "1234", null, filter);
        return CrashHandler.getInstance();
    }

    @Test
    public void aCrashRightAfterStartIsRecordedAsLaunchCrashAndHandedOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AtomicReference<Throwable> previous = new AtomicReference<>();
        CrashHandler handler = startOver(previous, null);
        File settings = FilePaths.getSettingsFile(context);
        String[] before = settings.list();

        Thread game = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        game.start();
        game.join(15000);

        assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
        assertEquals("boom", previous.get().getMessage());
        File crashDir = null;
        for (File dir : settings.listFiles()) {
            if (before == null || !java.util.Arrays.asList(before).contains(dir.getName())) {
                crashDir = dir;
            }
        }
        // No activity was created yet, so it counts as a launch crash.
        assertTrue(crashDir.getName(), crashDir.getName().contains("_launch_"));
        // The uploader dates the crash by the session id it reads from the name's third part.
        assertEquals(ApmContext.getCommonParams().a(), crashDir.getName().split("_")[2]);
        // The log of the handler and the six steps of the launch crash reporter.
        boolean logHasCrash = false;
        int steps = 0;
        for (File file : crashDir.listFiles()) {
            String text = new String(Files.readAllBytes(file.toPath()));
            logHasCrash |= text.contains("java.lang.IllegalStateException: boom");
            steps += file.getName().startsWith(crashDir.getName()) ? 1 : 0;
        }
        assertTrue(logHasCrash);
        assertEquals(6, steps);
    }

    @Test
    public void aCrashTheHostFiltersOutIsNotRecordedButStillHandedOn() throws Exception {
        AtomicReference<Throwable> previous = new AtomicReference<>();
        startOver(previous, (throwable, thread) -> false);
        File settings = FilePaths.getSettingsFile(RuntimeEnvironment.getApplication());
        String[] before = settings.list();

        Thread game = new Thread(() -> {
            throw new IllegalStateException("filtered");
        });
        game.start();
        game.join(15000);
        ApmContext.getListeners().setCrashFilter(null);

        assertEquals("filtered", previous.get().getMessage());
        // The handler's log is written, but no recorder step.
        for (File dir : settings.listFiles()) {
            if (before == null || !java.util.Arrays.asList(before).contains(dir.getName())) {
                for (String name : dir.list()) {
                    assertFalse(name, name.startsWith(dir.getName()));
                }
            }
        }
    }
}
