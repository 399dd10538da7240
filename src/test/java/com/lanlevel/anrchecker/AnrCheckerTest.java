/*
 * Drives AnrChecker against Robolectric's main looper. Each test starts a checker whose two
 * callbacks append to the possible and falseAnr lists. The test then either idles the looper in
 * real time, acting as a responsive main thread, or sleeps to stall it. The cached stack trace is
 * compared with the one a fresh checker reports, so an equal value means nothing was cached. After
 * each test, the checker that was started is stopped so its loop does not outlive the test.
 */
package com.lanlevel.anrchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.common.decrypt_string;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnrCheckerTest {
    private final List<String> possible = new ArrayList<>();
    private final List<String> falseAnr = new ArrayList<>();
    private AnrChecker checker;

    /**
     * Only timeout and healthTimeout vary between tests; every other constructor argument is
     * fixed. The assertion around start() checks that starting by itself does not change the
     * cached trace.
     */
    private AnrChecker start(int timeout, int healthTimeout) {
        checker = new AnrChecker(20, timeout, healthTimeout, 0, false, false, false, 5,
                possible::add, falseAnr::add);
        checker.setContext(RuntimeEnvironment.getApplication());
        String empty = checker.getCashedStackTrace();
        checker.start();
        assertEquals(empty, checker.getCashedStackTrace());
        return checker;
    }

    /** Runs the main looper for ms of real time, as a responsive main thread would. */
    private static void respond(long ms) throws InterruptedException {
        // Idles every 5 ms until ms of wall time have passed, so work the checker posts to the
        // main thread runs promptly.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @After
    public void stop() {
        if (checker != null) {
            checker.stop();
        }
    }

    @Test
    public void responsiveMainThreadIsNoAnr() throws Exception {
        String empty = new AnrChecker(20, 400, 200, 0, false, false, false, 5, null, null).getCashedStackTrace();
        start(400, 200);
        respond(300);
        assertTrue(possible.isEmpty());
        assertTrue(falseAnr.isEmpty());
        assertEquals(empty, checker.getCashedStackTrace());
    }

    @Test
    public void stalledMainThreadIsDetectedAndItsTraceSaved() throws Exception {
        start(300, 100);
        // With a 300 ms timeout, a 600 ms stall leaves the posted check unanswered past the
        // timeout. The later idle lets it finish, but it still counts as exactly one possible ANR
        // and no false ANR.
        Thread.sleep(600); // the main thread answers nothing
        respond(100);
        assertEquals(1, possible.size());
        assertNotNull(possible.get(0));
        assertTrue(falseAnr.isEmpty());
        // writeStackTrace names the file with its own hidden copy of the name (readStackTrace's
        // copy is encoded differently, so reading it back needs the real decoder).
        File saved = RuntimeEnvironment.getApplication().getFileStreamPath(decrypt_string.decrypt(new int[]{40196, 101,
                106, 118, 91, 119, 112, 101, 103, 111, 112, 118, 101, 103, 97, 42, 112, 124, 112}));
        assertTrue(saved.exists());
        assertTrue(saved.length() > 100);
    }

    @Test
    public void lateAnswerIsAFalseAnr() throws Exception {
        start(1000, 100);
        // The 300 ms stall is longer than healthTimeout 100 but shorter than timeout 1000, so the
        // single report in possible must also appear in falseAnr.
        Thread.sleep(300); // late, but within the timeout
        respond(150);
        assertEquals(1, possible.size());
        assertEquals(possible, falseAnr);
        // no trace is saved for a test that passed
        assertEquals(new AnrChecker(20, 1000, 100, 0, false, false, false, 5, null, null).getCashedStackTrace(),
                checker.getCashedStackTrace());
    }

    @Test
    public void stopEndsTheLoop() throws Exception {
        start(400, 200);
        respond(50);
        checker.stop();
        respond(200);
        assertEquals(TestLoopState.Stopped, checkerLoopState());
    }

    /**
     * Reads the private _testLoop field by reflection, so renaming that field breaks this helper
     * at runtime rather than at compile time.
     */
    private TestLoopState checkerLoopState() throws Exception {
        java.lang.reflect.Field field = AnrChecker.class.getDeclaredField("_testLoop");
        field.setAccessible(true);
        return ((TestLoop) field.get(checker)).getState();
    }
}
