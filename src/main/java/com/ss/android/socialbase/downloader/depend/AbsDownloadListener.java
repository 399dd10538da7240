/*
 * Every override has an empty body, so any event that a subclass leaves alone is dropped without
 * effect.
 */
package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/** A download listener that ignores every event; subclasses override what they need. */
public abstract class AbsDownloadListener implements IDownloadListener {
    @Override
    public void onPrepare(DownloadInfo info) {
    }

    @Override
    public void onStart(DownloadInfo info) {
    }

    @Override
    public void onFirstStart(DownloadInfo info) {
    }

    @Override
    public void onProgress(DownloadInfo info) {
    }

    @Override
    public void onPause(DownloadInfo info) {
    }

    /**
     * Both retry callbacks receive the BaseException behind the retry, which is dropped here
     * unless overridden.
     */
    @Override
    public void onRetry(DownloadInfo info, BaseException e) {
    }

    @Override
    public void onRetryDelay(DownloadInfo info, BaseException e) {
    }

    /**
     * onSuccessed and onFirstSuccess are separate events, so a subclass that wants both must
     * override both.
     */
    @Override
    public void onSuccessed(DownloadInfo info) {
    }

    @Override
    public void onFirstSuccess(DownloadInfo info) {
    }

    @Override
    public void onFailed(DownloadInfo info, BaseException e) {
    }

    @Override
    public void onCanceled(DownloadInfo info) {
    }
}
