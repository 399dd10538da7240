package com.vivo.mobilead.utils;

import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VADLog;

/**
 * Passes init results on to the media's callback. A null callback is allowed, and whatever the
 * callback throws is logged here so that it cannot break the SDK's init.
 */
public class SafeVInitCallback implements VInitCallback {

    private final VInitCallback callback;

    public SafeVInitCallback(VInitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void suceess() {
        if (callback == null) {
            return;
        }
        try {
            callback.suceess();
        } catch (Throwable e) {
            VADLog.print(e);
        }
    }

    @Override
    public void failed(VivoAdError error) {
        if (callback == null) {
            return;
        }
        try {
            callback.failed(error);
        } catch (Throwable e) {
            VADLog.print(e);
        }
    }
}
