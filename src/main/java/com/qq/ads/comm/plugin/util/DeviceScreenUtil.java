/*
 * Classifies the device once, when the class loads, by combining four screen and system checks
 * into a tablet flag and a four-digit diagnostic code. The static initializer runs detectDevice.
 * If it throws, the fields keep their defaults of false and 0. After the checks, two remote config
 * strings can override the flag: a model found in the second list ends as not a tablet, even if it
 * also appears in the first, because that list is checked last. The getters only read the volatile
 * fields, so callers never trigger detection again.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import java.lang.reflect.Method;

public class DeviceScreenUtil {
    private static final String LOG_TAG = "x1";
    private static volatile boolean isTablet = false;
    /**
     * Stays 0 only if detectDevice failed before assigning it; otherwise each of its four digits
     * is 1 or 2.
     */
    private static volatile int screenType = 0;

    static {
        try {
            // Catching Throwable keeps a failure here from failing class initialization, which
            // would make every later use of the class throw.
            detectDevice();
        } catch (Throwable throwable) {
            Logger.logError(LOG_TAG, decrypt_string.decrypt(new int[]{34421, 28, 27, 28, 1, 85, 48, 13, 22, 16, 5, 1, 28, 26, 27}), throwable);
        }
    }

    public static int getScreenType() {
        return screenType;
    }

    private static boolean isLargeScreenLayout(final Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        final int screenSize = configuration.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The size field is masked out of screenLayout; both LARGE and the higher XLARGE value
        // pass.
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private static void detectDevice() {
        final Context context = PluginManager.getInstance().getAppContext();

        boolean isLargeScreenLayout = isLargeScreenLayout(context);
        // Each check maps true to 1 and false to 2, so no digit of screenType is ever 0.
        int isLargeScreenLayoutVal = isLargeScreenLayout ? 1 : 2;

        boolean isSmallest = isSmallestWidth600(context);
        int isSmallestVal = isSmallest ? 1 : 2;

        boolean isLargeScreenByDisplay = isLargeScreenByDisplay(context);
        int isLargeScreenByDisplayVal = isLargeScreenByDisplay ? 1 : 2;

        boolean checkSystemProperty = checkSystemProperty();
        int checkSystemPropertyVal = checkSystemProperty ? 1 : 2;

        // The display-diagonal check feeds only the code, not the tablet flag.
        isTablet = isLargeScreenLayout || isSmallest || checkSystemProperty;
        // 1000 / 100 / 10 / 1
        screenType = isLargeScreenLayoutVal * 1000 +
                isSmallestVal * 100 +
                isLargeScreenByDisplayVal * 10 +
                checkSystemPropertyVal * 1;

        Logger.logFormatted(LOG_TAG, decrypt_string.decrypt(new int[]{50840, 241, 235, 204, 249, 250, 244, 253, 236, 162, 184, 189, 235, 180, 184, 251, 247, 252, 253, 162, 184, 189, 235, 184}), isTablet, screenType);

        String deviceModel = PluginManager.getInstance().getStore().model;
        if (!TextUtils.isEmpty(deviceModel)) {
            // The match is a substring test: the lowercased model must occur anywhere in the
            // configured string, and the config value itself is not lowercased.
            boolean cfgTablet = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{30972, 136, 152, 145, 144}), decrypt_string.decrypt(new int[]{29366})).contains(deviceModel.toLowerCase());
            if (cfgTablet) {
                isTablet = true;
            }
            // Checked after the first list, so a model present in both strings ends with isTablet
            // false.
            boolean cfgPhone = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{654, 224, 250, 234, 227, 226}), decrypt_string.decrypt(new int[]{29366})).contains(deviceModel.toLowerCase());
            if (cfgPhone) {
                isTablet = false;
            }
        }
    }

    private static boolean isSmallestWidth600(final Context context) {
        final Configuration configuration = context.getResources().getConfiguration();
        Logger.logFormatted(LOG_TAG, decrypt_string.decrypt(new int[]{28264, 27, 5, 9, 4, 4, 13, 27, 28, 59, 11, 26, 13, 13, 6, 63, 1, 12, 28, 0, 44, 24, 82, 72, 77, 27, 72}), configuration.smallestScreenWidthDp);
        // A smallest width of 600 dp or more counts as a tablet.
        return configuration.smallestScreenWidthDp >= 600;
    }

    public static boolean isTablet() {
        return isTablet;
    }

    @Deprecated
    private static boolean isLargeScreenByDisplay(final Context context) {
        final WindowManager wm = (WindowManager) context.getSystemService(decrypt_string.decrypt(new int[]{45411, 20, 10, 13, 7, 12, 20}));
        if (wm == null) {
            return false;
        }
        final Display display = wm.getDefaultDisplay();
        final DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // Each axis is converted to inches as pixels divided by dpi. Example: 1200x1920 at 240 dpi
        // gives 5 and 8 inches, 25 + 64 = 89, and a diagonal of about 9.43, so the result is true.
        final double widthSquared = Math.pow(metrics.widthPixels / metrics.xdpi, 2);
        final double heightSquared = Math.pow(metrics.heightPixels / metrics.ydpi, 2);
        final double inches = Math.sqrt(widthSquared + heightSquared);
        Logger.logFormatted(LOG_TAG, decrypt_string.decrypt(new int[]{64598, 33, 63, 50, 34, 62, 6, 63, 46, 51, 58, 37, 108, 118, 115, 37, 122, 118, 62, 51, 63, 49, 62, 34, 6, 63, 46, 51, 58, 37, 108, 118, 115, 37, 122, 118, 46, 108, 118, 115, 37, 122, 118, 47, 108, 118, 115, 37, 122, 118, 37, 53, 36, 51, 51, 56, 31, 56, 53, 62, 51, 37, 108, 118, 115, 37, 118}), metrics.widthPixels, metrics.heightPixels, widthSquared, heightSquared, inches);
        return inches >= 7.0;
    }

    private static boolean checkSystemProperty() {
        try {
            // Loads a class by name and calls one of its static two-string methods through
            // reflection, then compares the returned value with a fixed string; any exception
            // yields false.
            Class<?> clazz = Class.forName(decrypt_string.decrypt(new int[]{29957, 100, 107, 97, 119, 106, 108, 97, 43, 106, 118, 43, 86, 124, 118, 113, 96, 104, 85, 119, 106, 117, 96, 119, 113, 108, 96, 118}));
            Method method = clazz.getMethod(decrypt_string.decrypt(new int[]{29362, 213, 215, 198}), String.class, String.class);
            String small = (String) method.invoke(clazz, new Object[]{decrypt_string.decrypt(new int[]{15355, 137, 148, 213, 153, 142, 146, 151, 159, 213, 152, 147, 154, 137, 154, 152, 143, 158, 137, 146, 136, 143, 146, 152, 136}), decrypt_string.decrypt(new int[]{61916, 169, 178, 183, 178, 179, 171, 178})});
            Logger.logFormatted(LOG_TAG, decrypt_string.decrypt(new int[]{52989, 143, 146, 211, 159, 136, 148, 145, 153, 211, 158, 149, 156, 143, 156, 158, 137, 152, 143, 148, 142, 137, 148, 158, 142, 199, 221, 216, 142, 221}), small);
            return (decrypt_string.decrypt(new int[]{19687, 147, 134, 133, 139, 130, 147}).equals(small));
        } catch (Exception e) {
            Logger.logError(LOG_TAG, decrypt_string.decrypt(new int[]{61360, 217, 195, 228, 209, 210, 220, 213, 196, 132, 144, 245, 200, 211, 213, 192, 196, 217, 223, 222}), e);
            return false;
        }
    }
}
