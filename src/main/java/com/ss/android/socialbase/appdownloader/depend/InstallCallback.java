package com.ss.android.socialbase.appdownloader.depend;

import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * Asked before a finished download is installed; the install goes on when proceed is called.
 */
public interface InstallCallback {
    void handleInstall(DownloadInfo info, InstallProceedCallback callback);
}
