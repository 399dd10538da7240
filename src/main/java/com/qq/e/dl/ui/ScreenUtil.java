/*
 * Caches the display's density and size from the application context and converts between dp and
 * pixels. updateDisplay must run before isPortrait or the size getters, which read config and
 * screenSize and fail while they are still null. The size is stored in portrait order, and the
 * getters swap it back for the current orientation: a landscape 2340x1080 display is stored as
 * (1080, 2340), so getScreenWidth returns 2340 in landscape.
 */
package com.qq.e.dl.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;

public class ScreenUtil {

    private static float density;
    private static Pair<Integer, Integer> screenSize;
    private static Configuration config;

    public static void updateDisplay(Context context) {
        Context applicationContext = context.getApplicationContext();
        Resources resources = applicationContext.getResources();
        Configuration configuration = resources.getConfiguration();
        // Compares by reference, so a new Configuration object with equal values still triggers a
        // recompute.
        if (config != null && configuration == config) {
            return;
        }
        config = configuration;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) applicationContext.getSystemService( decrypt_string.decrypt( new int[]{ 49086,201,215,208,218,209,201} ));
        Display display = windowManager.getDefaultDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Real metrics, available from API 17, cover the full display rather than the area
            // left by system decorations.
            display.getRealMetrics(dm);
        } else {
            display.getMetrics(dm);
        }

        // Landscape values are swapped so the pair always holds the width and height as seen in
        // portrait.
        screenSize = config.orientation == Configuration.ORIENTATION_PORTRAIT ?
                new Pair<>(dm.widthPixels, dm.heightPixels) : new Pair<>(dm.heightPixels, dm.widthPixels);

        density = dm.density;
    }

    public static boolean isPortrait() {
        return config.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public static int getScreenWidth() {
        return isPortrait() ? screenSize.first : screenSize.second;
    }

    public static int getScreenHeight() {
        return isPortrait() ? screenSize.second : screenSize.first;
    }

    public static int dp2px(double v) {
        if (v == 0) {
            return 0;
        }
        float scale = density;
        if (scale < 0)
            scale = 1;
        
        if (v > 0) {
            // Rounds half away from zero: 10 dp at density 2.75 is 27.5 + 0.5, giving 28; -10 dp
            // gives -28.
            return (int) (scale * v + 0.5);
        } else {
            return -(int) (-scale * v + 0.5);
        }
    }


    public static int px2dp(double v) {
        if (v == 0) {
            return 0;
        }
        float scale = density;
        if (scale < 0)
            scale = 1;
        
        if (v > 0) {
            // Same rounding in reverse: 28 px at density 2.75 is 10.18 + 0.5, giving 10.
            return (int) (v / scale + 0.5);
        } else {
            return -(int) (-v / scale + 0.5);
        }
    }
}
