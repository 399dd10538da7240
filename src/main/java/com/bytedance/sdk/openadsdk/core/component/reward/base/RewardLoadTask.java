/*
 * Picks at most one of two prepared reward load tasks, a primary and a fallback, to start, or
 * reports an error to the listener. Callers set the callbacks and then signal progress through
 * start, markResultReady, markLoaded and the delayed run posted by scheduleTimeout. Each signal
 * sets an AtomicBoolean and then calls tryComplete, which reads all the flags to choose. dispatch
 * lets only the first chosen callback start, on the main thread, and cancels the other one.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.base;

import com.bykv.vk.openvk.component.video.cache.VideoCacheUtils;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.openadsdk.core.config.RewardSlotSettings;
import com.common.decrypt_string;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements Runnable so the same object is both the timeout posted to the main handler and the
 * key that removeCallbacks(this) uses to withdraw it.
 */
public class RewardLoadTask implements Runnable {

    private RewardSlotSettings.SlotConfig loadConfig;
    private RewardLoadListener listener;

    private RewardLoader.LoadTask primaryCallback;
    private RewardLoader.LoadTask fallbackCallback;
    /**
     * Stored by start and passed to listener.onError only when loading finished with no callback
     * to start.
     */
    private int resultCode;
    private String errorMessage;

    /**
     * Set by the first dispatch that wins; every later dispatch takes the cancel branch instead of
     * starting a second callback.
     */
    private final AtomicBoolean dispatched = new AtomicBoolean(false);
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Checked first in tryComplete, so once it is set the timeout branch is never reached.
     */
    private final AtomicBoolean resultReady = new AtomicBoolean(false);
    private final AtomicBoolean loaded = new AtomicBoolean(false);
    /**
     * Set only by run, when the delayed post fires.
     */
    private final AtomicBoolean timedOut = new AtomicBoolean(false);
    // 1 = primary callback dispatched, 2 = fallback callback dispatched
    private int dispatchType = -1;

    public RewardLoadTask(RewardSlotSettings.SlotConfig loadConfig) {
        this.loadConfig = loadConfig;
    }

    public void setPrimaryCallback(RewardLoader.LoadTask callback) {
        Logger.debug(decrypt_string.decrypt(new int[]{5693, 126, 82, 80, 77, 92, 79, 88, 124, 89, 114, 95, 87, 88, 94, 73}),
                decrypt_string.decrypt(new int[]{7029, 18, 16, 1, 85, 27, 16, 1, 2, 26, 7, 30}));
        this.primaryCallback = callback;
    }

    public void setFallbackCallback(RewardLoader.LoadTask callback) {
        Logger.debug(decrypt_string.decrypt(new int[]{8395, 136, 164, 166, 187, 170, 185, 174, 138, 175, 132, 169, 161, 174,
                168, 191}), decrypt_string.decrypt(new int[]{65292, 107, 105, 120, 44, 111, 109, 111, 100, 105, 104}));
        this.fallbackCallback = callback;
    }

    /**
     * The listener and error details are stored before the flags are set, so the onError branch of
     * tryComplete sees them.
     */
    public void start(RewardLoadListener loadListener, int resultCode, String errorMessage) {
        Logger.debug(decrypt_string.decrypt(new int[]{45661, 30, 50, 48, 45, 60, 47, 56, 28, 57, 18, 63, 55, 56, 62, 41}),
                decrypt_string.decrypt(new int[]{40474, 116, 127, 110, 109, 117, 104, 113, 58, 127, 104, 104, 117, 104}));
        this.listener = loadListener;
        this.resultCode = resultCode;
        this.errorMessage = errorMessage;
        started.set(true);
        resultReady.set(true);
        tryComplete();
    }

    public void scheduleTimeout() {
        Logger.debug(decrypt_string.decrypt(new int[]{24817, 178, 158, 156, 129, 144, 131, 148, 176, 149, 190, 147, 155, 148,
                146, 133}), decrypt_string.decrypt(new int[]{64111, 28, 27, 14, 29, 27}));
        // postDelayed counts in milliseconds, so getDelay is a delay in ms; run then fires on the
        // main thread unless tryComplete has removed it first.
        MainHandler.getHandler().postDelayed(this, loadConfig.getDelay());
    }

    @Override
    public void run() {
        Logger.debug(decrypt_string.decrypt(new int[]{39183, 76, 96, 98, 127, 110, 125, 106, 78, 107, 64, 109, 101, 106, 108,
                123}), decrypt_string.decrypt(new int[]{25634, 86, 75, 79, 71, 77, 87, 86}));
        timedOut.set(true);
        tryComplete();
    }

    /**
     * Example: a fallback is set and markLoaded runs before any result, so nothing happens; the
     * timeout then fires with loaded true and dispatches the fallback as type 2; a later
     * markResultReady with a primary set calls dispatch(primary, 1), which finds dispatched taken
     * and cancels the primary.
     */
    public void tryComplete() {
        if (resultReady.get()) {
            if (primaryCallback != null) {
                // Withdraws the pending timeout so run cannot re-enter tryComplete after the
                // choice is made.
                MainHandler.getHandler().removeCallbacks(this);
                dispatch(primaryCallback, 1);
                return;
            }
            if (loaded.get()) {
                MainHandler.getHandler().removeCallbacks(this);
                if (fallbackCallback != null) {
                    dispatch(fallbackCallback, 2);
                } else {
                    if (listener != null) {
                        // Reached only when the result is ready and loading finished, but neither
                        // callback exists.
                        listener.onError(resultCode, errorMessage);
                    }
                }
            }
        } else if (timedOut.get()) {
            // Without a result, only a timed-out and loaded task with a fallback moves forward;
            // the primary is never chosen on this path.
            if (loaded.get()) {
                if (fallbackCallback != null) {
                    dispatch(fallbackCallback, 2);
                }
            }
        }
    }

    /**
     * Repeated calls with the winning type do nothing, so the callback that was started is never
     * cancelled here.
     */
    private void dispatch(final RewardLoader.LoadTask callback, int type) {
        if (dispatched.compareAndSet(false, true)) {
            Logger.debug(decrypt_string.decrypt(new int[]{3452, 63, 19, 17, 12, 29, 14, 25, 61, 24, 51, 30, 22, 25, 31, 8}),
                    decrypt_string.decrypt(new int[]{9862, 234, 233, 231, 226, 210, 255, 246, 227, 188}) + type);

            dispatchType = type;
            // The chosen callback always starts on the main thread: inline if already there,
            // otherwise posted to the main handler.
            if (VideoCacheUtils.isMainThread()) {
                callback.start();
            } else {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.start();
                    }
                });
            }

            // The losing callback is cancelled right away so its cached ad is released.
            if (type == 1 && fallbackCallback != null) {
                fallbackCallback.cancel();
            }
            if (type == 2 && primaryCallback != null) {
                primaryCallback.cancel();
            }
        } else {
            // 另一个已经执行过啦，现在执行cancel
            if (type != dispatchType) {
                callback.cancel();
            }
        }
    }

    /**
     * Lets a load that finishes after the result arrives still trigger the fallback or the error
     * branch.
     */
    public void markLoaded() {
        loaded.set(true);
        tryComplete();
    }

    public void markResultReady() {
        resultReady.set(true);
        tryComplete();
    }
}
