package com.vivo.adloadsdk.manager.check;

import com.vivo.adloadsdk.manager.entity.f;

/**
 * Progress and result of one plugin download; a(task) tells the download is complete.
 */
public interface b {

    void onDownloadStart(long total, long current);

    void onProgressUpdate(int progress);

    void a(f task);

    void onError(int errorCode, String errorMessage);

    void onPaused();
}
