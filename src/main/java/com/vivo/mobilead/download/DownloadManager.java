package com.vivo.mobilead.download;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.vivo.mobilead.manager.VivoAdHelper;

/**
 * The state of an advertised app on this phone.
 */
public class DownloadManager {

    /** The app is not installed: a click downloads it. */
    public static final int STATE_NOT_INSTALLED = 1;
    /** The app is installed: a click opens it. */
    public static final int STATE_INSTALLED = 2;

    private static final DownloadManager INSTANCE = new DownloadManager();

    public static DownloadManager getInstance() {
        return INSTANCE;
    }

    public int queryState(String packageName) {
        Context context = VivoAdHelper.from().getContext();
        if (context == null || TextUtils.isEmpty(packageName)) {
            return STATE_NOT_INSTALLED;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return STATE_INSTALLED;
        } catch (PackageManager.NameNotFoundException e) {
            return STATE_NOT_INSTALLED;
        }
    }
}
