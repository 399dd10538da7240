/*
 * Robolectric tests for the Unity helper classes: AppUtility preference reads, ScreenUtility
 * density, ActivityUtility's foreground activity, and AppStateListener's foreground and background
 * callbacks. Each test first calls start(), which re-initializes ActivityUtility on top of a
 * UnityPlayer built around a set-up activity.
 */
package com.belrolin.apputility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {

    /**
     * Resets the private static initialized flag by reflection, so ActivityUtility.Initialize runs
     * in each test against a new UnityPlayer.
     */
    private static Application start() throws Exception {
        Field initialized = ActivityUtility.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(null, false);
        new UnityPlayer(Robolectric.buildActivity(Activity.class).setup().get());
        ActivityUtility.Initialize();
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void preferencesAndDensity() throws Exception {
        Application app = start();
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // the reads below see both values.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("level", 7).putString("name", "ada").apply();
        assertEquals(7, AppUtility.GetPreferenceInt("level", 1));
        // A missing key gives back the default that was passed in.
        assertEquals(1, AppUtility.GetPreferenceInt("missing", 1));
        assertEquals("ada", AppUtility.GetPreferenceString("name"));
        // A delta of 0 requires the exact density of the application's display metrics.
        assertEquals(app.getResources().getDisplayMetrics().density, ScreenUtility.GetDensity(), 0f);
    }

    @Test
    public void theLastResumedActivityIsTheForegroundOne() throws Exception {
        start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The activity set up after start() is the last one resumed, so it is the one reported.
        assertSame(activity, ActivityUtility.GetLastForegroundActivity());
    }

    @Test
    public void foregroundAndBackgroundReachTheCallback() throws Exception {
        start();
        List<String> events = new ArrayList<>();
        AppStateListener.Initialize();
        AppStateListener.setCallback(new AppStateCallback() {
            public void onForeground() {
                events.add("foreground");
            }

            public void onBackground() {
                events.add("background");
            }
        });
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // setup resumed the activity, which gives "foreground"; pause and stop then take the app
        // to the background.
        controller.pause().stop();
        // Idling the main looper runs any callback posted there before the event list is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("foreground", "background"), events);
    }
}
