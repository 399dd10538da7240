package com.vivo.mobilead.download;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.util.ClickReporter;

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
        return ClickReporter.isAppInstalled(VivoAdHelper.from().getContext(), packageName) ? STATE_INSTALLED : STATE_NOT_INSTALLED;
    }
}
