package com.ss.android.socialbase.downloader.depend;

import com.ss.android.socialbase.downloader.exception.BaseException;

/** Result of a check that runs on a finished download. */
public interface TaskResultCallback {
    void onSuccess();

    void onFailed(BaseException exception);
}
