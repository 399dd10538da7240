/*
 * Base for asynchronous handlers. start stores the listener and result callback, then calls
 * onExecute. The subclass later reports through onSuccess, onFailure or finishWithNull, each of
 * which forwards to the callback and then calls reset, which clears the active flag. cancel calls
 * onCancel and then reset, so a later report is rejected by checkActive: it is dropped silently,
 * or it throws when BridgeLogger is enabled.
 */
package com.bytedance.sdk.component.core;

import com.common.decrypt_string;

public abstract class CallbackTask<P, R> extends BaseHandler<P, R> {
    private RequestContext listener;
    private ResultCallback callback;
    /**
     * Only reset writes this, and always to false, so one instance serves a single completed run.
     */
    private boolean active = true;


    protected final void onSuccess(R value) {
        if (checkActive()) {
            callback.onResult(value);
            reset();
        }
    }

    protected final void onFailure(Throwable error) {
        if (checkActive()) {
            callback.onError(error);
            reset();
        }
    }

    protected final void finishWithNull() {
        // A null Throwable reaches callback.onError, so callbacks must accept a null error.
        onFailure(null);
    }

    protected void reset() {
        active = false;
        // callback is kept after reset; only listener is cleared.
        listener = null;
    }

    void start(P params, RequestContext listener, ResultCallback callback) throws Exception {
        this.listener = listener;
        this.callback = callback;
        onExecute(params, listener);
    }

    void cancel() {
        onCancel();
        reset();
    }

    /**
     * 任务结束后再次回调时返回 false；开启日志时改为抛出异常。
     */
    private boolean checkActive() {
        if (!active) {
            BridgeLogger.throwIfEnabled(new IllegalStateException(
                    decrypt_string.decrypt(new int[]{34175, 53, 12, 29, 95, 30, 12, 6, 17, 28, 95, 28, 30, 19, 19, 95, 30, 19, 13, 26, 30, 27, 6, 95, 25, 22, 17, 22, 12, 23, 26, 27, 69, 95}) + name()
                            + decrypt_string.decrypt(new int[]{35199, 83, 95, 23, 30, 12, 23, 28, 16, 27, 26, 69, 95}) + hashCode()));
            // Reached after the first report or after cancel; the caller then skips the callback.
            return false;
        }
        return true;
    }


    protected abstract void onCancel();

    protected abstract void onExecute(P params, RequestContext listener) throws Exception;

    interface ResultCallback {
        void onResult(Object result);

        void onError(Throwable error);
    }


    public interface Factory {
        CallbackTask create() ;
    }
}
