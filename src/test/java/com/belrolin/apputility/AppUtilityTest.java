package com.belrolin.apputility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {

    private static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(ActivityUtility.class, "com.dornelia.common.apputility");
        return app;
    }

    @Test
    public void preferencesAndDensity() {
        Application app = start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("level", 7).putString("name", "ada").apply();
        assertEquals(7, AppUtility.GetPreferenceInt("level", 1));
        assertEquals(1, AppUtility.GetPreferenceInt("missing", 1));
        assertEquals("ada", AppUtility.GetPreferenceString("name"));
        assertEquals(app.getResources().getDisplayMetrics().density, ScreenUtility.GetDensity(), 0f);
    }

    @Test
    public void insetsAndThemeOfTheForegroundActivity() {
        start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, ActivityUtility.GetLastForegroundActivity());
        ThemeSettings theme = new ThemeSettings(activity);
        NativeInsets safe = ScreenUtility.GetSafeAreaInsets();
        NativeInsets bars = ScreenUtility.GetSystemBarsInsets();
        assertTrue(safe.top >= bars.top && safe.left >= bars.left);
        assertFalse(new ThemeSettings(null).getLayoutInDisplayCutout());
        assertTrue(new ThemeSettings(null).getFitsSystemWindows());
        assertEquals(theme.getWindowTranslucentStatus(), new ThemeSettings(activity).getWindowTranslucentStatus());
    }

    @Test
    public void foregroundAndBackgroundReachTheCallback() {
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
        controller.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(List.of("foreground", "background"), events);
    }
}
