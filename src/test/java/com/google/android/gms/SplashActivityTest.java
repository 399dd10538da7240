/*
 * Starts the splash activity and waits until it launches the game, then checks that the new game
 * activity is the context the ad SDK holds.
 */
package com.google.android.gms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dornelia.common.MainActivity;
import com.uniadsdk.plugin.YDUniAdSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashGoesOnToTheGameWhenItsAdFails() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash ad request fails on an SDK worker thread; its failure opens the game.
        Intent next = null;
        // Tries up to 600 times with 25 ms sleeps, about fifteen seconds in all. If nothing is
        // started, next stays null and the assertion below throws NullPointerException instead of
        // failing cleanly.
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            try {
                Thread.sleep(25);
            } catch (InterruptedException ignored) {
            }
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Builds the game from the captured intent, as the real launch would; after idling, the
        // SDK must hold this exact instance.
        MainActivity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(game, YDUniAdSDK.getInstance().getContext());
    }
}
