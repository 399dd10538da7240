/*
 * Computes edge insets for the most recent foreground activity, for content that is drawn under
 * system UI. Both public methods read the root window insets of the activity's decor view and use
 * ThemeSettings to decide which bars actually overlap the content; a bar the theme does not make
 * translucent counts as zero. The safe-area variant also folds in display cutouts, and GetDensity
 * reads display density from the Application stored by Initialize.
 */
package com.belrolin.apputility;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.Window;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class ScreenUtility {
    private static Application _application;

    /**
     * Must run before GetDensity, which dereferences the stored Application with no null check.
     */
    protected static void Initialize(Application application) {
        _application = application;
    }

    /**
     * Returns zeros when there is no foreground activity, window or attached insets; otherwise
     * each side of the result is the largest of the status-bar, navigation-bar and cutout values
     * on that side.
     */
    public static NativeInsets GetSafeAreaInsets() {
        NativeInsets insets = new NativeInsets(0, 0, 0, 0);

        Activity activity = ActivityUtility.GetLastForegroundActivity();
        if (activity == null) return insets;

        Window window = activity.getWindow();
        if (window == null) return insets;

        View rootView = window.getDecorView();
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(rootView);
        if (rootWindowInsets == null) return insets;

        ThemeSettings themeSettings = new ThemeSettings(activity);

        int signalBarTop = 0;
        int signalBarRight = 0;
        int signalBarBottom = 0;
        int signalBarLeft = 0;
        // Status-bar insets are read even when the theme zeroes them here, because the cutout step
        // below compares against the raw values.
        Insets statusBarInsets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
        if (themeSettings.getWindowTranslucentStatus()) {
            signalBarLeft = statusBarInsets.left;
            signalBarTop = statusBarInsets.top;
            signalBarRight = statusBarInsets.right;
            signalBarBottom = statusBarInsets.bottom;
        }

        int bottomBarLeft = 0;
        int bottomBarTop = 0;
        int bottomBarRight = 0;
        int bottomBarBottom = 0;
        Insets navigationBarInsets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        if (themeSettings.getWindowTranslucentNavigation()) {
            bottomBarLeft = navigationBarInsets.left;
            bottomBarTop = navigationBarInsets.top;
            bottomBarRight = navigationBarInsets.right;
            bottomBarBottom = navigationBarInsets.bottom;
        }

        int notchTop = 0;
        int notchLeft = 0;
        int notchRight = 0;
        int notchBottom = 0;
        Insets cutoutInsets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.displayCutout());
        if (themeSettings.getLayoutInDisplayCutout()) {
            // A cutout side counts only when it is strictly larger than both raw bar insets on
            // that side. For example, a top cutout of 120 with a status bar of 96 gives 120, but a
            // cutout of 96 gives 0, and the status bar value then wins in the max below, or 0 if
            // the theme zeroed the status bar.
            notchLeft = cutoutInsets.left > navigationBarInsets.left && cutoutInsets.left > statusBarInsets.left ? cutoutInsets.left : 0;
            notchTop = cutoutInsets.top > navigationBarInsets.top && cutoutInsets.top > statusBarInsets.top ? cutoutInsets.top : 0;
            notchRight = cutoutInsets.right > navigationBarInsets.right && cutoutInsets.right > statusBarInsets.right ? cutoutInsets.right : 0;
            notchBottom = cutoutInsets.bottom > navigationBarInsets.bottom && cutoutInsets.bottom > statusBarInsets.bottom ? cutoutInsets.bottom : 0;
        }

        return new NativeInsets(
                Math.max(notchLeft, Math.max(signalBarLeft, bottomBarLeft)),
                Math.max(notchTop, Math.max(signalBarTop, bottomBarTop)),
                Math.max(notchRight, Math.max(signalBarRight, bottomBarRight)),
                Math.max(notchBottom, Math.max(signalBarBottom, bottomBarBottom))
        );
    }

    /**
     * Same as GetSafeAreaInsets without the cutout step, so each side is the larger of the status
     * and navigation bar insets the theme lets through; for example, status top 96 and navigation
     * bottom 144 on a fully translucent theme give top 96 and bottom 144.
     */
    public static NativeInsets GetSystemBarsInsets() {
        NativeInsets insets = new NativeInsets(0, 0, 0, 0);

        Activity activity = ActivityUtility.GetLastForegroundActivity();
        if (activity == null) return insets;

        Window window = activity.getWindow();
        if (window == null) return insets;

        View rootView = window.getDecorView();
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(rootView);
        if (rootWindowInsets == null) return insets;

        ThemeSettings themeSettings = new ThemeSettings(activity);

        int signalBarTop = 0;
        int signalBarRight = 0;
        int signalBarBottom = 0;
        int signalBarLeft = 0;
        Insets statusBarInsets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.statusBars());
        if (themeSettings.getWindowTranslucentStatus()) {
            signalBarLeft = statusBarInsets.left;
            signalBarTop = statusBarInsets.top;
            signalBarRight = statusBarInsets.right;
            signalBarBottom = statusBarInsets.bottom;
        }

        int bottomBarLeft = 0;
        int bottomBarTop = 0;
        int bottomBarRight = 0;
        int bottomBarBottom = 0;
        Insets navigationBarInsets = rootWindowInsets.getInsets(WindowInsetsCompat.Type.navigationBars());
        if (themeSettings.getWindowTranslucentNavigation()) {
            bottomBarLeft = navigationBarInsets.left;
            bottomBarTop = navigationBarInsets.top;
            bottomBarRight = navigationBarInsets.right;
            bottomBarBottom = navigationBarInsets.bottom;
        }

        return new NativeInsets(
                Math.max(signalBarLeft, bottomBarLeft),
                Math.max(signalBarTop, bottomBarTop),
                Math.max(signalBarRight, bottomBarRight),
                Math.max(signalBarBottom, bottomBarBottom)
        );
    }

    /**
     * Density is the display-metrics scale factor; for example, 2.0 means two pixels per
     * density-independent pixel, so dividing an inset by it converts pixels to dp.
     */
    public static float GetDensity() {
        return _application.getResources().getDisplayMetrics().density;
    }
}
