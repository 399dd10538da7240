/*
 * Listens to touches on an ad web view and passes each event first to the registered touch
 * reporter, then to the web view itself. It turns a tap into an ad click. Down events record the
 * raw start point; up and cancel events run handleTouchEnd, which compares the end point with the
 * start against the system touch slop. The clicked flag limits clicks to one per tracker, and the
 * listener hears about every touch end as well as the click.
 */
package com.qq.e.comm.plugin.fs.card;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.codec.ViewEventDispatcher;
import com.qq.e.comm.plugin.e.tracking.TouchReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.webview.AdWebView;

/**
 * Watches touches on an ad web view. Every finished gesture allows jumps and sets click source 4,
 * and only the first tap that stays within the touch slop becomes an ad click.
 */
public class TouchTracker implements View.OnTouchListener {
    private final AdData adData;
    private final AdWebView webView;
    /**
     * Set on the first accepted tap and never reset, so later taps produce no click.
     */
    private boolean clicked;
    private float downX;
    private float downY;
    private Listener listener;
    /**
     * Scaled slop in pixels, read once from the view's configuration in the constructor.
     */
    private int touchSlop;

    public interface Listener {
        void onAdClicked(ActionInfo clickInfo);

        void onTouchUp();
    }

    public TouchTracker(AdData ad, AdWebView adWebView) {
        this.adData = ad;
        this.webView = adWebView;
        // Registration and the slop lookup both need the view, so both are skipped when it is
        // missing.
        if (adWebView != null && adWebView.getView() != null) {
            ViewEventDispatcher.getInstance().register(adWebView.getView(), ad);
            this.touchSlop = ViewConfiguration.get(adWebView.getView().getContext()).getScaledTouchSlop();
        }
    }

    /**
     * Runs on both ACTION_UP and ACTION_CANCEL. A cancelled gesture ends like a lifted finger but
     * never becomes a click.
     */
    private void handleTouchEnd(MotionEvent motionEvent) {
        Listener listener = this.listener;
        if (listener != null) {
            listener.onTouchUp();
        }
        // a gesture that moved beyond the touch slop, or was cancelled, is not a click
        boolean moved = motionEvent.getAction() == MotionEvent.ACTION_CANCEL
                || Math.abs(motionEvent.getRawX() - this.downX) > this.touchSlop
                || Math.abs(motionEvent.getRawY() - this.downY) > this.touchSlop;
        // Jumps are allowed on every touch end, whether the gesture moved or was cancelled, before
        // the click test runs.
        this.webView.setJumpAllowed(true);
        TouchReporter touchReporter = ViewEventDispatcher.getInstance().getTouchReporter(this.webView.getView());
        if (touchReporter != null) {
            touchReporter.setClickSource(4);
        }
        // Example with a slop of 8: down at (100, 200) and up at (105, 207) stays within 8 on both
        // axes, so the first such tap is a click. Up at (110, 200) moved 10 and is not a click.
        if (!this.clicked && !moved) {
            Logger.logMessage(decrypt_string.decrypt(new int[]{57729, 205, 224, 239, 229, 232, 239, 230, 209, 224, 230, 228, 213, 238, 244, 226, 233, 201, 224, 239, 229, 237, 228, 243}), decrypt_string.decrypt(new int[]{50199, 91, 118, 121, 115, 126, 121, 112, 71, 118, 112, 114, 65, 126, 114, 96, 55, 98, 100, 114, 101, 55, 116, 123, 126, 116, 124}));
            this.clicked = true;
            if (this.listener != null) {
                String clickData = ViewEventDispatcher.getInstance().getClickData(this.webView.getView());
                ActionInfo clickInfo = new ActionInfo(this.adData);
                clickInfo.source = 4;
                clickInfo.clickData = clickData;
                this.listener.onAdClicked(clickInfo);
            }
        }
    }

    public void setListener(Listener newListener) {
        this.listener = newListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        AdWebView adWebView = this.webView;
        if (adWebView == null || adWebView.getView() == null) {
            return false;
        }
        TouchReporter touchReporter = ViewEventDispatcher.getInstance().getTouchReporter(this.webView.getView());
        if (touchReporter != null) {
            touchReporter.onTouchEvent(motionEvent, true);
        }
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            this.downX = motionEvent.getRawX();
            this.downY = motionEvent.getRawY();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            handleTouchEnd(motionEvent);
        }
        // Returns whatever the web view's own handling returns, so this listener consumes the
        // event only when the web view does.
        return this.webView.getView().onTouchEvent(motionEvent);
    }
}
