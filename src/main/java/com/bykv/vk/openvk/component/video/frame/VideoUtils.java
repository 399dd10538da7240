/*
 * Stateless helpers for a player UI: a clamped progress percentage, a minutes-and-seconds label
 * built from milliseconds, and system-UI flags for entering or leaving fullscreen. The flags are
 * picked by the API level, which is read once at class load.
 */
package com.bykv.vk.openvk.component.video.frame;

import android.os.Build;
import android.view.View;

import com.common.decrypt_string;

public class VideoUtils {

    private static final int sdkVersion = Build.VERSION.SDK_INT;

    public static int calcPercent(long currentPosition, long duration) {
        // Computed in double, so 30 of 120 gives 25. A duration of zero or less yields 0, and the
        // clamp to 0..100 makes positions past the end read 100.
        int percent = duration > 0 ? (int) (currentPosition * 1.0 / duration * 100) : 0;
        percent = Math.max(0, percent);
        percent = Math.min(100, percent);
        return percent;
    }

    public static String formatTime(long time) {
        StringBuilder sb = new StringBuilder();
        // Minutes are not wrapped into hours: 3725000 ms gives 62 minutes and 5 seconds, printed
        // as 62, the separator, then 05.
        long min = (time / (1000 * 60));
        long second = (time % (1000 * 60 * 60)) % (1000 * 60) / 1000;
        // Values under 10 get a leading zero and 0 prints as two zeros, so each part has at least
        // two digits.
        if (min >= 10) {
            sb.append(min);
        } else if (min > 0) {
            sb.append(0).append(min);
        } else {
            sb.append(0).append(0);
        }
        sb.append(decrypt_string.decrypt(new int[]{1216, 250}));
        if (second >= 10) {
            sb.append(second);
        } else if (second > 0) {
            sb.append(0).append(second);
        } else {
            sb.append(0).append(0);
        }

        return sb.toString();
    }

    public static void setFullscreen(View anchor, boolean showSystemUi) {
        if (anchor == null) {
            return;
        }
        if (showSystemUi) {
            // 0 clears every flag, which brings the status and navigation bars back.
            anchor.setSystemUiVisibility(0);
        } else {
            // KitKat and later get immersive mode plus layout flags that keep content in place
            // while bars hide; older levels fall back to the flags they support.
            if (sdkVersion >= Build.VERSION_CODES.KITKAT) {
                anchor.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE);
            } else if (sdkVersion >= Build.VERSION_CODES.JELLY_BEAN) {
                anchor.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                );
            } else {
                anchor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
            }
        }
    }

}
