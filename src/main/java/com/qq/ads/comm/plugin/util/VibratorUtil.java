/*
 * Vibrates the device for 200 milliseconds through the system Vibrator, but only below Android M
 * or when the app holds the permission named by the decoded string; any error from the vibrate
 * call is swallowed.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Vibrator;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

public class VibratorUtil {
    public static void vibrate() {
        Context context = PluginManager.getInstance().getAppContext();
        // The SDK check comes first so that checkSelfPermission, which was added in API 23, is
        // never called on older versions.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context.checkSelfPermission(decrypt_string.decrypt(new int[]{59505,
                16, 31, 21, 3, 30, 24, 21, 95, 1, 20, 3, 28, 24, 2, 2, 24, 30, 31, 95, 39, 56, 51, 35,
                48, 37, 52})) == PackageManager.PERMISSION_GRANTED) {
            Vibrator vibrator = (Vibrator) context.getSystemService(
                    decrypt_string.decrypt(new int[]{50144, 150, 137, 130, 146, 129, 148, 143, 146}));
            if (null != vibrator) {
                try {
                    vibrator.vibrate(200);
                } catch (Throwable t) {

                }
            }
        }
    }
}
