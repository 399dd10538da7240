/*
 * Holds at most one listener of each kind for a video player and forwards player events to it. The
 * setters are final and only store the reference, and subclasses call the protected dispatch
 * methods when an event happens. Each dispatch reads its field once into a local, does nothing
 * when it is null, and catches any Throwable from the callback so that a failing listener is
 * logged and never thrown back into the player. reset drops every listener at once, and looping is
 * a plain flag left for subclasses to act on.
 */
package com.bykv.vk.openvk.component.video.player.base;

import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.common.decrypt_string;

public abstract class BaseVideoController implements VideoController {

    /**
     * Protected so subclasses can read it while playing; setLooping only stores the value and
     * starts nothing, and reset leaves it unchanged.
     */
    protected boolean looping = false;

    private StateListener stateListener;
    private ProgressListener progressListener;
    private ErrorListener errorListener;
    private CompletionListener completionListener;
    private InterceptListener interceptListener;
    private InfoListener infoListener;
    private VideoSizeListener videoSizeListener;

    @Override
    public final void setStateListener(StateListener l) {
        this.stateListener = l;
    }

    @Override
    public final void setProgressListener(ProgressListener l) {
        this.progressListener = l;
    }

    @Override
    public final void setErrorListener(ErrorListener l) {
        this.errorListener = l;
    }

    @Override
    public final void setCompletionListener(CompletionListener l) {
        this.completionListener = l;
    }

    @Override
    public final void setInterceptListener(InterceptListener l) {
        this.interceptListener = l;
    }

    @Override
    public final void setInfoListener(InfoListener l) {
        this.infoListener = l;
    }

    @Override
    public final void setVideoSizeListener(VideoSizeListener l) {
        this.videoSizeListener = l;
    }

    @Override
    public void setLooping(boolean v) {
        this.looping = v;
    }
    /**
     * Clears all seven listener fields, so no dispatch method reaches a callback registered before
     * this call until a setter is used again; looping is not touched.
     */
    public void reset() {
        stateListener = null;
        errorListener = null;
        progressListener = null;
        completionListener = null;
        videoSizeListener = null;
        interceptListener = null;
        infoListener = null;
    }

    protected final void dispatchPrepared() {
        try {
            // The field is read once into a local so that the null check and the call use the same
            // reference, even if a setter or reset changes the field in between.
            StateListener listener = stateListener;
            if (listener != null) {
                listener.onPrepared(this);
            }
        } catch (Throwable t) {
            VideoLogger.error(
                    decrypt_string.decrypt(new int[]{25123, 98, 65, 80, 87, 81, 66, 64, 87, 110, 70, 71, 74, 66, 115, 79, 66, 90, 70, 81}),
                    decrypt_string.decrypt(new int[]{5340, 157, 190, 175, 168, 174, 189, 191, 168, 145, 185, 184, 181, 189, 140, 176, 189, 165, 185, 174, 242, 178, 179, 168, 181, 186, 165, 147, 178, 140, 174, 185, 172, 189, 174, 185, 184, 252, 185, 174, 174, 179, 174, 230, 252}), t);
        }
    }

    protected final void dispatchProgress() {
        try {
            ProgressListener listener = progressListener;
            if (listener != null) {
                listener.onProgress(this);
            }
        } catch (Throwable t) {
            VideoLogger.error(
                    decrypt_string.decrypt(new int[]{29943, 182, 149, 132, 131, 133, 150, 148, 131, 186, 146, 147, 158, 150, 167, 155, 150, 142, 146, 133}),
                    decrypt_string.decrypt(new int[]{55359, 126, 93, 76, 75, 77, 94, 92, 75, 114, 90, 91, 86, 94, 111, 83, 94, 70, 90, 77, 17, 81, 80, 75, 86, 89, 70, 112, 81, 124, 80, 82, 79, 83, 90, 75, 86, 80, 81, 31, 90, 77, 77, 80, 77, 5, 31}), t);
        }
    }

    protected final void dispatchError(int errorCode) {
        try {
            ErrorListener listener = errorListener;
            if (listener != null) {
                // The code is passed through unchanged; this class gives it no meaning of its own.
                listener.onError(this, errorCode);
            }
        } catch (Throwable t) {
            VideoLogger.error(
                    decrypt_string.decrypt(new int[]{16341, 148, 183, 166, 161, 167, 180, 182, 161, 152, 176, 177, 188, 180, 133, 185, 180, 172, 176, 167}),
                    decrypt_string.decrypt(new int[]{39104, 129, 162, 179, 180, 178, 161, 163, 180, 141, 165, 164, 169, 161, 144, 172, 161, 185, 165, 178, 238, 174, 175, 180, 169, 166, 185, 143, 174, 130, 181, 166, 166, 165, 178, 169, 174, 167, 149, 176, 164, 161, 180, 165, 224, 165, 178, 178, 175, 178, 250, 224}), t);
        }
    }

    protected final void dispatchCompletion() {
        try {
            CompletionListener listener = completionListener;
            if (listener != null) {
                listener.onCompletion(this);
            }
        } catch (Throwable t) {
            VideoLogger.error(
                    decrypt_string.decrypt(new int[]{14835, 178, 145, 128, 135, 129, 146, 144, 135, 190, 150, 151, 154, 146, 163, 159, 146, 138, 150, 129}),
                    decrypt_string.decrypt(new int[]{4859, 186, 153, 136, 143, 137, 154, 152, 143, 182, 158, 159, 146, 154, 171, 151, 154, 130, 158, 137, 213, 149, 148, 143, 146, 157, 130, 180, 149, 168, 158, 158, 144, 184, 148, 150, 139, 151, 158, 143, 158, 219, 158, 137, 137, 148, 137, 193, 219}), t);
        }
    }

    protected final void dispatchVideoSize(int videoWidth, int videoHeight, int videoSarNum, int videoSarDen) {
        try {
            VideoSizeListener listener = videoSizeListener;
            if (listener != null) {
                // All four values go to the listener exactly as the subclass supplied them, with
                // no checks on zero or negative sizes.
                listener.onVideoSizeChanged(this, videoWidth, videoHeight, videoSarNum, videoSarDen);
            }
        } catch (Throwable t) {
            VideoLogger.error(
                    decrypt_string.decrypt(new int[]{1705, 232, 203, 218, 221, 219, 200, 202, 221, 228, 204, 205, 192, 200, 249, 197, 200, 208, 204, 219}),
                    decrypt_string.decrypt(new int[]{3247, 238, 205, 220, 219, 221, 206, 204, 219, 226, 202, 203, 198, 206, 255, 195, 206, 214, 202, 221, 129, 193, 192, 219, 198, 201, 214, 224, 193, 249, 198, 203, 202, 192, 252, 198, 213, 202, 236, 199, 206, 193, 200, 202, 203, 143, 202, 221, 221, 192, 221, 149, 143}), t);
        }
    }

    protected final boolean dispatchIntercept(int what, int extra) {
        try {
            InterceptListener listener = interceptListener;
            // Short-circuit evaluation means a missing listener yields false without any call, so
            // the result is true only when a listener exists and returns true.
            return listener != null && listener.onIntercept(this, what, extra);
        } catch (Throwable t) {
            VideoLogger.error(
                    decrypt_string.decrypt(new int[]{34153, 40, 11, 26, 29, 27, 8, 10, 29, 36, 12, 13, 0, 8, 57, 5, 8, 16, 12, 27}),
                    decrypt_string.decrypt(new int[]{4194, 35, 0, 17, 22, 16, 3, 1, 22, 47, 7, 6, 11, 3, 50, 14, 3, 27, 7, 16, 76, 12, 13, 22, 11, 4, 27, 45, 12, 39, 16, 16, 13, 16, 66, 7, 16, 16, 13, 16, 88, 66}), t);
        }
        // Reached only when the listener threw, so a failing interceptor counts as not having
        // handled the event.
        return false;
    }

    protected final boolean dispatchInfo(int what, int extra) {
        try {
            InfoListener listener = infoListener;
            // Same rule as dispatchIntercept: true only when a listener is set and reports the
            // info as handled.
            return listener != null && listener.onInfo(this, what, extra);
        } catch (Throwable t) {
            VideoLogger.error(
                    decrypt_string.decrypt(new int[]{47369, 72, 107, 122, 125, 123, 104, 106, 125, 68, 108, 109, 96, 104, 89, 101, 104, 112, 108, 123}),
                    decrypt_string.decrypt(new int[]{39966, 95, 124, 109, 106, 108, 127, 125, 106, 83, 123, 122, 119, 127, 78, 114, 127, 103, 123, 108, 48, 112, 113, 106, 119, 120, 103, 81, 112, 87, 112, 120, 113, 62, 123, 108, 108, 113, 108, 36, 62}), t);
        }
        // Reached only after a throw from the listener, which the caller then sees as unhandled.
        return false;
    }
}
