package com.qq.e.comm.compliance;

import android.app.Activity;

/**
 * The host's own download-confirmation dialog: it is given the scene, the app info URL and a
 * callback to answer with.
 */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, int scenes, String infoUrl, DownloadConfirmCallBack callBack);
}
