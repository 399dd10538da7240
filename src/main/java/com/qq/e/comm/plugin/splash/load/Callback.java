package com.qq.e.comm.plugin.splash.load;

import com.qq.e.comm.plugin.download.DownloadError;

/**
 * Told once per bound request whether the splash material (image or video) is ready.
 */
public interface Callback {
    void onSuccess();

    void onError(DownloadError error);
}
