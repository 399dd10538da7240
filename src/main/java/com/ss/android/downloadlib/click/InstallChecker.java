/*
 * Decides whether an ad's package may be installed silently.
 */
package com.ss.android.downloadlib.click;

import android.os.Build;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.util.DownloadSettingUtils;
import com.ss.android.socialbase.appdownloader.install.AppDownloadEnvironment;

public class InstallChecker {

    public static boolean canInstallSilently(AdInfo adInfo) {
        // All conditions must hold: environment support, Android below Q, a non-null and enabled
        // notifier, and the ad's setting equal to 1. optInt without a default gives 0 when the key
        // is missing, which makes the result false. The ad's own install flag is checked last.
        return AppDownloadEnvironment.isSupported() && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && DownloadConfigHolder.getNotifier() != null &&
                DownloadConfigHolder.getNotifier().isEnabled() && DownloadSettingUtils.getAdDownloaderSettings(adInfo).
                optInt(decrypt_string.decrypt(new int[]{15615, 150, 145, 137, 144, 148, 154, 160, 158, 143, 143, 160, 153, 144, 141, 146, 160, 157, 158, 156, 148, 152, 141, 144, 138, 145, 155, 160, 140, 136, 150, 139, 156, 151})) == 1
                && adInfo.isInstallAllowed();
    }
}
