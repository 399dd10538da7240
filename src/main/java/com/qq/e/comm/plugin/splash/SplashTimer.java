/*
 * Manages the timers for a single splash request. start cancels everything earlier, then binds a
 * request and a listener. checkExpire schedules an expire task at expireDelay and, when in range,
 * a show task at showDelay, both on the shared scheduled executor. startCheck runs a pausable
 * countdown over the show duration, and pause and resume forward to it. cancelAll cancels the
 * futures and detaches listeners so that queued tasks do nothing.
 */
package com.qq.e.comm.plugin.splash;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.splashpreload.SplashPreloadManager;
import com.qq.ads.comm.plugin.util.PausableCountDownTimer;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class SplashTimer {

    private Future showFuture;
    private Future expireFuture;
    private PausableCountDownTimer.Task timer;
    private SplashRequest adInfo;
    private SplashTimerTask expireTask;
    private SplashTimerTask activeTask;
    private SplashTimerListener callback;

    /**
     * A showDelay of 0 is reported as immediate. The delay is passed to the preload manager before
     * the range check, so out-of-range values are passed on as well.
     */
    private void scheduleShow(SplashRequest splash) {
        if (splash == null) {
            return;
        }
        final int triggerDuration = splash.showDelay;
        if (triggerDuration == 0) {
            SplashReporter.reportImmediate(splash.getStatInfo());
        }

        SplashPreloadManager.a().a(triggerDuration);

        Object[] objArray = new Object[]{triggerDuration};
        Logger.logArgs(decrypt_string.decrypt(new int[]{
                13238, 93366, 94201, 109362, 90390, 113867, 97481, 83614, 83250, 114227, 87616, 87616, 108098, 140, 150, 147, 197}), objArray);


        // No show task is scheduled for a negative delay or for one that does not come before the
        // expiry. For example, with showDelay 3000 and expireDelay 3000, nothing is scheduled.
        if (triggerDuration < 0 || triggerDuration >= splash.expireDelay) {
            return;
        }

        this.activeTask = new SplashTimerTask(callback, false);
        this.showFuture = ThreadPools.scheduledExecutorRef.schedule(this.activeTask, triggerDuration, TimeUnit.MILLISECONDS);
    }

    private void scheduleExpire(SplashRequest splash) {
        if (splash == null) {
            return;
        }
        this.expireTask = new SplashTimerTask(callback, true);
        this.expireFuture = ThreadPools.scheduledExecutorRef.schedule(this.expireTask, splash.expireDelay, TimeUnit.MILLISECONDS);
    }

    /**
     * cancel(false) does not interrupt a running task. Nulling each task's listener makes any task
     * that has not yet read it do nothing.
     */
    public void cancelAll() {
        if (this.showFuture != null) {
            this.showFuture.cancel(false);
            this.showFuture = null;
        }
        if (this.expireFuture != null) {
            this.expireFuture.cancel(false);
            this.expireFuture = null;
        }
        if (this.activeTask != null) {
            this.activeTask.listener = null;
            this.activeTask = null;
        }
        if (this.expireTask != null) {
            this.expireTask.listener = null;
            this.expireTask = null;
        }
        if (this.timer != null) {
            this.timer.setListener(null);
            this.timer.cancel();
            this.timer = null;
        }
        this.callback = null;
        this.adInfo = null;
    }

    /**
     * Clearing first means that only the latest request's timers can ever fire.
     */
    public void start(SplashRequest info, SplashTimerListener listener) {
        cancelAll();
        this.adInfo = info;
        this.callback = listener;
    }

    /**
     * True until start has received a non-null request and listener, and true again after
     * cancelAll.
     */
    public boolean isInvalid() {
        return (this.adInfo == null || this.callback == null);
    }

    void pause() {
        // A local copy keeps a concurrent cancelAll from nulling the field between the check and
        // the call.
        PausableCountDownTimer task = timer;
        if (task != null) {
            task.pause();
        }
    }

    void resume() {
        PausableCountDownTimer task = timer;
        if (task != null) {
            task.resume();
        }
    }

    /**
     * The countdown ticks every 500 ms over the request's show duration. It is stored on the
     * request and reports to the same listener.
     */
    void startCheck() {
        final SplashRequest splash = adInfo;
        if (isInvalid()) {
            return;
        }
        final long duration = splash.getShowDuration();
        this.timer = new PausableCountDownTimer.Task(duration, 500L);
        splash.countdown = this.timer;
        this.timer.setListener(callback);
        this.timer.start();
    }

    void checkExpire() {
        if (isInvalid()) {
            return;
        }
        // The expire task is scheduled before the show task, and both read adInfo, which start
        // set.
        scheduleExpire(adInfo);
        scheduleShow(adInfo);
    }

    /**
     * The listener is read into a local once, so a task that has already read it can still call
     * back after cancelAll.
     */
    private static class SplashTimerTask implements Runnable {

        SplashTimerListener listener;
        final boolean isExpire;

        SplashTimerTask(SplashTimerListener listener, boolean isExpire) {
            this.listener = listener;
            this.isExpire = isExpire;
        }

        @Override
        public void run() {
            // A task built with isExpire true calls onShowTimeout. The show task, built with
            // false, calls onExpire.
            if (isExpire) {
                SplashTimerListener listener = this.listener;
                if (listener != null) {
                    listener.onShowTimeout();
                }
            } else {
                SplashTimerListener listener = this.listener;
                if (listener != null) {
                    listener.onExpire();
                }
            }
        }
    }

    /**
     * Extends the countdown listener, so one object receives the countdown ticks and both
     * scheduled callbacks.
     */
    interface SplashTimerListener extends PausableCountDownTimer.Listener {
        void onShowTimeout();

        void onExpire();
    }

}
