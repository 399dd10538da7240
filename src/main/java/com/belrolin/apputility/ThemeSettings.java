/*
 * Captures, once at construction, whether an activity's window lets content draw behind the status
 * bar, the navigation bar and display cutouts, plus its fits-system-windows flag. ScreenUtility
 * builds one per inset query and uses these flags to decide which system insets count. When both
 * the app's target SDK and the running platform are at least VANILLA_ICE_CREAM, all three overlap
 * flags are forced true instead of being read from the theme and window attributes.
 */
package com.belrolin.apputility;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import com.common.decrypt_string;

public class ThemeSettings {
    private boolean _windowTranslucentNavigation;
    private boolean _windowTranslucentStatus;
    private boolean _fitsSystemWindows;
    private boolean _layoutInDisplayCutout;

    public ThemeSettings(Activity activity) {
        // Defaults are fits-system-windows true and all overlap flags false, which is what callers
        // see when the activity, window or theme is missing.
        _fitsSystemWindows = true;
        if (activity == null) return;

        Window window = activity.getWindow();
        if (window == null) return;

        View rootView = window.getDecorView();

        Resources.Theme theme = activity.getTheme();
        if (theme == null) return;

        // AndroidTargetApi stays 0 until AppUtility.Initialize runs, so before then this is false
        // and the theme is always read.
        boolean isAndroid15VanillaEdgeToEdge = AppUtility.AndroidTargetApi >= Build.VERSION_CODES.VANILLA_ICE_CREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM;
        if (isAndroid15VanillaEdgeToEdge) {
            _windowTranslucentNavigation = true;
            _windowTranslucentStatus = true;
        } else {
            TypedArray currentThemeAttributes = null;
            try {
                // Attribute indexes follow this array, with 0 for translucent navigation and 1 for
                // translucent status; a failed read keeps both false, and finally recycles the
                // array either way.
                currentThemeAttributes = theme.obtainStyledAttributes(new int[]{
                        android.R.attr.windowTranslucentNavigation,
                        android.R.attr.windowTranslucentStatus
                });
                _windowTranslucentNavigation = currentThemeAttributes.getBoolean(0, false);
                _windowTranslucentStatus = currentThemeAttributes.getBoolean(1, false);
            } catch (Exception ignored) {
            } finally {
                if (currentThemeAttributes != null) currentThemeAttributes.recycle();
            }
        }

        _fitsSystemWindows = ViewCompat.getFitsSystemWindows(rootView.getRootView());

        if (isAndroid15VanillaEdgeToEdge) {
            _layoutInDisplayCutout = true;
        } else {
            // Below P the cutout mode field does not exist, so the cutout flag stays false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;

            WindowManager.LayoutParams windowLayoutParams = window.getAttributes();
            int layoutInDisplayCutoutMode = windowLayoutParams.layoutInDisplayCutoutMode;

            // ALWAYS is accepted only from R upward; on P and Q only SHORT_EDGES counts, so
            // DEFAULT or NEVER leave the flag false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R &&
                    layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS) {
                _layoutInDisplayCutout = true;
            } else {
                _layoutInDisplayCutout = layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }
    }

    public boolean getFitsSystemWindows() {
        return _fitsSystemWindows;
    }

    public boolean getLayoutInDisplayCutout() {
        return _layoutInDisplayCutout;
    }

    public boolean getWindowTranslucentNavigation() {
        return _windowTranslucentNavigation;
    }

    public boolean getWindowTranslucentStatus() {
        return _windowTranslucentStatus;
    }

    /**
     * The four values appear in the order navigation, status, fits, cutout, separated by fixed
     * text.
     */
    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[]{46797, 150, 153, 165, 168, 160, 168, 140, 185, 185, 191, 164, 175, 184, 185, 168, 190, 247, 237, 154, 164, 163, 169, 162, 186, 153, 191, 172, 163, 190, 161, 184, 174, 168, 163, 185, 131, 172, 187, 164, 170, 172, 185, 164, 162, 163, 247, 237}) + _windowTranslucentNavigation + decrypt_string.decrypt(new int[]{16176, 28, 16, 103, 89, 94, 84, 95, 71, 100, 66, 81, 94, 67, 92, 69, 83, 85, 94, 68, 99, 68, 81, 68, 69, 67, 10, 16}) + _windowTranslucentStatus + decrypt_string.decrypt(new int[]{9747, 63, 51, 85, 122, 103, 96, 64, 106, 96, 103, 118, 126, 68, 122, 125, 119, 124, 100, 96, 41, 51}) + _fitsSystemWindows + decrypt_string.decrypt(new int[]{36476, 80, 92, 48, 29, 5, 19, 9, 8, 53, 18, 56, 21, 15, 12, 16, 29, 5, 63, 9, 8, 19, 9, 8}) + _layoutInDisplayCutout + decrypt_string.decrypt(new int[]{28845, 240});
    }
}
