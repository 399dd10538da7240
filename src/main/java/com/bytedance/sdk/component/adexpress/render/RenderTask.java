/*
 * Runs one render attempt of an express web view under a time limit. render schedules a timeout
 * task on the shared scheduler and then starts the view with a callback. A success cancels the
 * timeout and notifies the state's listener once. A view failure, a negative timeout or the
 * timeout firing all go through onFailure, which reports to the config's render monitor and then
 * either hands the state to a fallback or reports the failure to the listener. The state's done
 * flag and this task's finished flag stop a late outcome from being delivered after one has
 * already been handled.
 */
package com.bytedance.sdk.component.adexpress.render;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.adexpress.view.BaseExpressWebView;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class RenderTask implements Renderer {
    private BaseExpressWebView view;
    private Context context;
    /**
     * Set when onFailure runs to its end, so later failures of this task are ignored.
     */
    private AtomicBoolean finished;
    private ClickCallback clickCallback;
    /**
     * The pending timeout, held so cancelTimeout can stop it once any outcome arrives.
     */
    private ScheduledFuture<?> timeoutFuture;
    private AdModel config;


    public RenderTask(Context context, AdModel config, BaseExpressWebView view, ClickCallback clickCallback) {
        this.context = context;
        this.config = config;
        this.clickCallback = clickCallback;
        this.finished = new AtomicBoolean(false);
        this.view = view;
        // The click callback is wired to the view in the constructor, before render is ever
        // called.
        view.setClickListener(clickCallback);
    }

    /**
     * Scheduled by render with kind 1; any other kind makes run do nothing.
     */
    private class TimeoutRunnable implements Runnable {
        Renderer.RenderState state;
        private int kind;

        public TimeoutRunnable(int kind, RenderState state) {
            this.kind = kind;
            this.state = state;
        }

        @Override
        public void run() {
            switch (kind) {
                case 1:
                    Logger.log(decrypt_string.decrypt(new int[]{6137, 171, 156, 151, 157, 156, 139, 176, 151, 141, 156, 139, 154, 156, 137, 141, 150, 139}), decrypt_string.decrypt(new int[]{25508, 243, 193, 198, 242, 205, 193, 211, 132, 246, 193, 202, 192, 193, 214, 132, 208, 205, 201, 193, 203, 209, 208}));
                    // On timeout the view is paused, then the attempt fails with code 107, the
                    // same code render uses for a negative timeout.
                    view.setPaused(true);
                    onFailure(state, 107, null);
                    break;
            }
        }
    }

    @Override
    public boolean render(RenderState state) {
        int lifespan = this.config.getRenderTimeout();
        // Only a negative value fails at once; zero is still scheduled, with no delay, and render
        // returns true either way.
        if (lifespan < 0) {
            onFailure(state, 107, decrypt_string.decrypt(new int[]{29819, 15, 18, 22, 30, 91, 18, 8, 91}) + lifespan);
            return true;
        }

        // The timeout is scheduled before the view starts, so a view that never calls back still
        // ends in onFailure.
        timeoutFuture = TaskExecutor.getScheduler().schedule(new TimeoutRunnable(1, state), lifespan, TimeUnit.MILLISECONDS);
        view.start(new RenderCallback() {
            @Override
            public void onRenderSuccess(View view, ExpressSize size) {
                cancelTimeout();
                // A done state means an outcome was already delivered, so a late success is
                // dropped; the state is marked done only after the listener has been called.
                if (state.isDone()) return;
                RenderListener listener = state.getListener();
                if (listener == null) return;
                listener.onRenderSuccess(RenderTask.this.view, size);
                state.setDone(true);
            }

            @Override
            public void onRenderFail(int i, String message) {
                onFailure(state, i, message);
            }

        });
        return true;
    }

    @Override
    public void release() {
        view.release();
        cancelTimeout();
    }

    public BaseExpressWebView getView() {
        return view;
    }

    /**
     * cancel(false) does not interrupt a timeout task that is already running; if cancelling
     * throws, the log step is skipped.
     */
    private void cancelTimeout() {
        try {
            ScheduledFuture<?> future = timeoutFuture;
            if (future != null && !future.isCancelled()) {
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }
        try {
            Logger.log(decrypt_string.decrypt(new int[]{26080, 178, 133, 142, 132, 133, 146, 169, 142, 148, 133, 146, 131, 133, 144, 148, 143, 146}),
                    decrypt_string.decrypt(new int[]{58330, 141, 191, 184, 140, 179, 191, 173, 250, 136, 191, 180, 190, 191, 168, 250, 185, 187, 180, 185, 191, 182, 250, 174, 179, 183, 191, 181, 175, 174, 250, 174, 179, 183, 191, 168}));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void onFailure(RenderState state, int errCode, String message) {
        // Either guard stops a second failure from reporting or falling back again, for example
        // the timeout firing after the view already failed.
        if (state.isDone()) return;
        if (finished.get()) return;

        cancelTimeout();
        config.getRenderMonitor().reportError(errCode, message);
        // If the state allows a fallback it takes over from this task; otherwise the listener
        // receives only the error code and the message goes to the monitor alone.
        boolean waterfall = state.canFallback(this);
        if (waterfall) {
            state.fallback(this);
        } else {
            if (state.isDone()) return;
            RenderListener listener = state.getListener();
            if (listener == null) return;
            state.setDone(true);
            listener.onRenderFail(errCode);
        }
        // Reached only when no early return was taken, so the return after a missing listener
        // leaves finished false.
        finished.getAndSet(true);
    }
}
