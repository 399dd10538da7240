package com.qq.e.comm.plugin.splash.load;

import com.qq.e.comm.plugin.download.DownloadError;

/**
 * Hands the material loader's outcome to the bound callback; with no callback bound (the loader
 * was reset) nothing is told.
 */
public class Notifier {
    public volatile Callback callback;

    public void notifySuccess() {
        Callback c = callback;
        if (c != null) {
            c.onSuccess();
        }
    }

    public void notifyError(DownloadError error) {
        Callback c = callback;
        if (c != null) {
            c.onError(error);
        }
    }
}
