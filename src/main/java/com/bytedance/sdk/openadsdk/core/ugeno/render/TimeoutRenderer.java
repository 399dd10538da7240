/*
 * Wraps a UgenoViewController render with a deadline, so that exactly one outcome is normally
 * reported per RenderState. render schedules a TimeoutTask, then starts the controller. Whichever
 * of success, failure or timeout arrives first cancels the timer and reports a RenderResult code
 * to the monitor. Failures either hand control to the state's fallback when it allows one, or
 * finish the state and notify its listener. The state's done flag and the finished flag keep later
 * arrivals from reporting again.
 */
package com.bytedance.sdk.openadsdk.core.ugeno.render;

import android.content.Context;
import android.view.View;

import com.bytedance.adsdk.ugeno.model.RenderResult;
import com.bytedance.sdk.component.adexpress.render.AdModel;
import com.bytedance.sdk.component.adexpress.render.ClickCallback;
import com.bytedance.sdk.component.adexpress.render.ExpressSize;
import com.bytedance.sdk.component.adexpress.render.RenderCallback;
import com.bytedance.sdk.component.adexpress.render.RenderListener;
import com.bytedance.sdk.component.adexpress.render.Renderer;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TimeoutRenderer implements Renderer {
    private ScheduledFuture<?> timeoutFuture;
    private Context context;
    private UgenoViewController renderer;
    private AdModel adModel;
    /**
     * Becomes true only at the end of fail, so it stops repeat timeout or negative-timeout
     * failures but is not set by the controller's own failure callback.
     */
    private AtomicBoolean finished;
    
    public TimeoutRenderer(Context context, UgenoViewController renderer, ClickCallback clickCallback, AdModel adModel) {
        this.context = context;
        this.renderer = renderer;
        this.adModel = adModel;
        this.finished = new AtomicBoolean(false);
        // Clicks from the wrapped controller go straight to the supplied callback.
        this.renderer.setEventListener(clickCallback);
    }
    
    @Override
    public boolean render(Renderer.RenderState state) {
        int timeout = adModel.getRenderTimeout();
        // A timeout of 0 schedules the task to run immediately. A negative timeout fails at once
        // with code 137, and the controller is never started.
        if (timeout >= 0) {
            timeoutFuture = TaskExecutor.getScheduler().schedule(new TimeoutTask(1, state), timeout, TimeUnit.MILLISECONDS);
        } else {
            fail(state, 137);
            return true;
        }
        
        renderer.start(new RenderCallback() {
            @Override
            public void onRenderSuccess(View view, ExpressSize expressSize) {
                // A success that arrives after a timeout or failure has completed the state is
                // ignored.
                if (state.isDone()) {
                    return;
                }
                cancelTimeout();
                RenderResult status = new RenderResult();
                // The adModel is cast to RenderDataProvider for monitoring, so it must implement
                // that interface. Success reports code 0 and then stops the monitor.
                status.setCode(0);
                ((RenderDataProvider) adModel).getRenderMonitor().report(status);
                ((RenderDataProvider) adModel).getRenderMonitor().stop();
                RenderListener listener = state.getListener();
                // With no listener the state is left not done.
                if (null == listener) {
                    return;
                }
                listener.onRenderSuccess(renderer, expressSize);
                
                state.setDone(true);
            }
            
            @Override
            public void onRenderFail(int code, String message) {
                // The failure code is reported before any fallback decision. The fallback path
                // runs without checking isDone first.
                cancelTimeout();
                RenderResult status = new RenderResult();
                status.setCode(code);
                ((RenderDataProvider) adModel).getRenderMonitor().report(status);
                
                if (state.canFallback(TimeoutRenderer.this)) {
                    // 先尝试降级
                    state.fallback(TimeoutRenderer.this);
                } else {
                    if (state.isDone()) {
                        return;
                    }
                    RenderListener listener = state.getListener();
                    if (null == listener) {
                        return;
                    }
                    state.setDone(true);
                    listener.onRenderFail(code);
                }
            }
        });
        return true;
    }
    
    @Override
    public void release() {
        
    }
    
    
    private class TimeoutTask implements Runnable {
        Renderer.RenderState listener;
        private int type;
        
        TimeoutTask(int type, Renderer.RenderState listener) {
            this.type = type;
            this.listener = listener;
        }
        
        @Override
        public void run() {
            // Only type 1 acts. It pauses the controller so a late result stops progressing, then
            // fails with 137, the same code used for a negative timeout.
            if (type == 1) {
                Logger.info(decrypt_string.decrypt(new int[]{36233, 219, 236, 231, 237, 236, 251, 192, 231, 253, 236, 251, 234, 236, 249, 253, 230, 251}), decrypt_string.decrypt(new int[]{10227, 134, 148, 150, 157, 211, 161, 150, 157, 151, 150, 129, 211, 135, 154, 158, 150, 156, 134, 135}));
                renderer.setPaused(true);
                fail(listener, 137);
            }
        }
    }
    
    
    private void cancelTimeout() {
        try {
            if (null != timeoutFuture && !timeoutFuture.isCancelled()) {
                // cancel(false) does not interrupt a task that is already running. Clearing the
                // field makes later calls skip cancelling.
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // If cancelling throws, the log line below is skipped.
            return;
        }
        try {
            Logger.info(decrypt_string.decrypt(new int[]{57773, 255, 200, 195, 201, 200, 223, 228, 195, 217, 200, 223, 206, 200, 221, 217, 194, 223}), decrypt_string.decrypt(new int[]{60135, 146, 128, 130, 137, 199, 181, 130, 137, 131, 130, 149, 199, 132, 134, 137, 132, 130, 139, 199, 147, 142, 138, 130, 136, 146, 147, 199, 147, 142, 138, 130, 149}));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
    
    private void fail(Renderer.RenderState state, int code) {
        // Both guards make repeat calls no-ops, for example a timeout that fires after a
        // negative-timeout failure or after success has marked the state done.
        if (state.isDone()) {
            return;
        }
        if (finished.get()) {
            return;
        }
        cancelTimeout();
        RenderResult status = new RenderResult();
        status.setCode(code);
        ((RenderDataProvider) adModel).getRenderMonitor().report(status);
        if (state.canFallback(TimeoutRenderer.this)) {
            // 先尝试降级
            state.fallback(TimeoutRenderer.this);
        } else {
            if (state.isDone()) {
                return;
            }
            RenderListener renderListener = state.getListener();
            if (null == renderListener) {
                return;
            }
            state.setDone(true);
            renderListener.onRenderFail(code);
        }
        // The early returns above for a done state or missing listener exit before this line,
        // leaving finished false.
        finished.getAndSet(true);
    }
}
