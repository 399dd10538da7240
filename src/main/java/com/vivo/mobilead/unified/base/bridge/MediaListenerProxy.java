/*
 * Forwards media playback callbacks to a replaceable delegate, so callers can hold one listener
 * while the real target is set or swapped later through setDelegate. Each forwarding callback does
 * nothing when no delegate is set. Any exception the delegate throws is caught and written to the
 * debug log, so it never reaches the code that invoked the callback. The delegate field is
 * protected, so subclasses can read or replace it directly.
 */
package com.vivo.mobilead.unified.base.bridge;

import com.common.decrypt_string;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.util.VOpenLog;

public class MediaListenerProxy implements MediaListener {
    /**
     * Null until setDelegate is called; each forwarding callback checks it before use.
     */
    protected MediaListener delegate;

    /**
     * Passing null turns all later forwarding callbacks into no-ops without errors.
     */
    public void setDelegate(MediaListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onVideoCached() {
        try {
            if (delegate != null) {
                delegate.onVideoCached();
            }
        } catch (Exception e) {
            // Only the exception message is logged, not its stack trace, and the exception is not
            // rethrown.
            VOpenLog.d(decrypt_string.decrypt(new int[]{17125, 166, 144, 150, 145, 138, 136, 168, 128, 129, 140, 132, 169, 140, 150, 145, 128, 139, 128, 151}), decrypt_string.decrypt(new int[]{24}) + e.getMessage());
        }
    }

    /**
     * Progress updates are dropped here even when a delegate is set, because nothing is forwarded.
     */
    public void onProgress(long progress, long duration) {

    }

    @Override
    public void onVideoCompletion() {
        try {
            if (delegate != null) {
                delegate.onVideoCompletion();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{18329, 218, 236, 234, 237, 246, 244, 212, 252, 253, 240, 248, 213, 240, 234, 237, 252, 247, 252, 235}), decrypt_string.decrypt(new int[]{14665}) + e.getMessage());
        }
    }

    @Override
    public void onVideoError(VivoAdError error) {
        try {
            if (delegate != null) {
                // The error object is passed through as given, including null.
                delegate.onVideoError(error);
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{19948, 175, 153, 159, 152, 131, 129, 161, 137, 136, 133, 141, 160, 133, 159, 152, 137, 130, 137, 158}), decrypt_string.decrypt(new int[]{39129}) + e.getMessage());
        }
    }

    @Override
    public void onVideoPause() {
        try {
            if (delegate != null) {
                delegate.onVideoPause();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{32025, 90, 108, 106, 109, 118, 116, 84, 124, 125, 112, 120, 85, 112, 106, 109, 124, 119, 124, 107}), decrypt_string.decrypt(new int[]{33075}) + e.getMessage());
        }
    }

    @Override
    public void onVideoPlay() {
        try {
            if (delegate != null) {
                delegate.onVideoPlay();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{39884, 143, 185, 191, 184, 163, 161, 129, 169, 168, 165, 173, 128, 165, 191, 184, 169, 162, 169, 190}), decrypt_string.decrypt(new int[]{33049}) + e.getMessage());
        }
    }

    @Override
    public void onVideoStart() {
        try {
            if (delegate != null) {
                delegate.onVideoStart();
            }
        } catch (Exception e) {
            VOpenLog.d(decrypt_string.decrypt(new int[]{41327, 44, 26, 28, 27, 0, 2, 34, 10, 11, 6, 14, 35, 6, 28, 27, 10, 1, 10, 29}), decrypt_string.decrypt(new int[]{36784}) + e.getMessage());
        }
    }
}
