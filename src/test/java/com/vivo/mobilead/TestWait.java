package com.vivo.mobilead;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds or the time (10 s unless given) has passed. */
public final class TestWait {

    private TestWait() {
    }

    public static boolean until(Callable<Boolean> condition) throws Exception {
        return until(condition, 10_000);
    }

    public static boolean until(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
