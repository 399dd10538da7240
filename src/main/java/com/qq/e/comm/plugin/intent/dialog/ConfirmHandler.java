/*
 * Declares the actions an ad's confirm step relies on. These are getting the download listener,
 * checking and recording a URL, opening deep links and web pages, showing the confirm dialog and
 * tips, and releasing the handler.
 */
package com.qq.e.comm.plugin.intent.dialog;

import com.qq.e.comm.plugin.apkmanager.status.ApkDownloadListener;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdDetail;

public interface ConfirmHandler {
    ApkDownloadListener getDownloader();

    /**
     * Whether a given URL should be handled for this ad; implementations decide, and the signature
     * carries the ad data so the choice can depend on it.
     */
    boolean checkUrl(String url, AdData data);

    /** Asks the user (or the app's own listener) to confirm an app download of the ad. */
    void confirmDownload(AdData data, DownloadConfirmListener listener, ConfirmCallback callback, int confirmType);

    void openDeepLink(String url);

    void recordUrl(String url, AdData data);

    void release();

    void showConfirmDialog(String details, ConfirmCallback callback);

    void showErrorTip(boolean result);

    void showFailTip();

    void showTip(AdDetail adDetail);

    void showWebPage(String url);
}
