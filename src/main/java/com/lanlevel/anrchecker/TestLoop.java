package com.lanlevel.anrchecker;

import android.os.Handler;
import android.os.Looper;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The watchdog loop, run on the checker's executor thread. Each test posts a TestCallback to the
 * main thread and waits for it: an answer within healthPositiveCheckTimeout is healthy; a later
 * one is a possible ANR that turned out false; none within checkTimeout fails the test. A test
 * during which the app was paused or resumed does not fail, since the main thread may then be
 * busy with the switch. After a failed test the loop waits for the main thread to answer before it
 * tests again, so one stall fails once. Between tests it sleeps checkInterval.
 *
 * The loop never locks its own monitor: a stalled main thread may be waiting for it (see
 * TestAnrGenerator), so its state has a lock of its own.
 */
public class TestLoop implements Runnable {

    private final int checkInterval;
    private final int checkTimeout;
    private final int healthPositiveCheckTimeout;
    private final CheckerLogger logger;
    private final BooleanSupplier wasPause;
    private final Runnable testStarted;
    private final Consumer<TestLoopState> stateChanged;
    private final Consumer<Boolean> testResult;
    private final Runnable possibleAnrDetected;
    private final Runnable falseAnrDetected;

    private final Object stateLock = new Object();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TestLoopState state = TestLoopState.Stopped;

    public TestLoop(int checkInterval, int checkTimeout, int healthPositiveCheckTimeout, CheckerLogger logger,
                    BooleanSupplier wasPause, Runnable testStarted, Consumer<TestLoopState> stateChanged,
                    Consumer<Boolean> testResult, Runnable possibleAnrDetected, Runnable falseAnrDetected) {
        this.checkInterval = checkInterval;
        this.checkTimeout = checkTimeout;
        this.healthPositiveCheckTimeout = healthPositiveCheckTimeout;
        this.logger = logger;
        this.wasPause = wasPause;
        this.testStarted = testStarted;
        this.stateChanged = stateChanged;
        this.testResult = testResult;
        this.possibleAnrDetected = possibleAnrDetected;
        this.falseAnrDetected = falseAnrDetected;
    }

    public TestLoopState getState() {
        synchronized (stateLock) {
            return state;
        }
    }

    /** Asks a running loop to end after its current test. */
    public void stop() {
        if (moveState(TestLoopState.Running, TestLoopState.StopCalled)) {
            stateChanged.accept(TestLoopState.StopCalled);
        }
    }

    /** Takes back a stop the loop has not acted on yet. */
    public void resume() {
        if (moveState(TestLoopState.StopCalled, TestLoopState.Running)) {
            stateChanged.accept(TestLoopState.Running);
        }
    }

    @Override
    public void run() {
        synchronized (stateLock) {
            state = TestLoopState.Running;
        }
        stateChanged.accept(TestLoopState.Running);

        while (getState() == TestLoopState.Running) {
            testStarted.run();
            TestCallback callback = new TestCallback();
            mainHandler.post(callback);

            boolean answered = await(callback, Math.min(healthPositiveCheckTimeout, checkTimeout));
            boolean late = false;
            if (!answered && getState() == TestLoopState.Running) {
                late = true;
                logger.log(LogLevel.Debug, "main thread late after " + healthPositiveCheckTimeout + " ms");
                possibleAnrDetected.run();
                answered = await(callback, checkTimeout - Math.min(healthPositiveCheckTimeout, checkTimeout));
            }
            if (getState() != TestLoopState.Running) {
                break;
            }

            if (answered) {
                if (late) {
                    falseAnrDetected.run();
                }
                testResult.accept(true);
            } else if (wasPause.getAsBoolean()) {
                logger.log(LogLevel.Debug, "test skipped: the app was paused or resumed");
            } else {
                testResult.accept(false);
                while (!callback.isCalled() && getState() == TestLoopState.Running) {
                    await(callback, checkInterval);
                }
            }

            sleep(checkInterval);
        }

        synchronized (stateLock) {
            state = TestLoopState.Stopped;
        }
        stateChanged.accept(TestLoopState.Stopped);
    }

    private boolean moveState(TestLoopState from, TestLoopState to) {
        synchronized (stateLock) {
            if (state != from) {
                return false;
            }
            state = to;
            stateLock.notifyAll();
            return true;
        }
    }

    /** Waits up to timeout ms for the main thread to run the callback. */
    private boolean await(TestCallback callback, long timeout) {
        long end = System.currentTimeMillis() + timeout;
        synchronized (callback) {
            try {
                for (long left = timeout; !callback.isCalled() && left > 0; left = end - System.currentTimeMillis()) {
                    callback.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return callback.isCalled();
        }
    }

    /** Sleeps between tests; a stop ends the sleep at once. */
    private void sleep(long millis) {
        long end = System.currentTimeMillis() + millis;
        synchronized (stateLock) {
            try {
                for (long left = millis; state == TestLoopState.Running && left > 0; left = end - System.currentTimeMillis()) {
                    stateLock.wait(left);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
