/*
 * Builds a bottom navigation bar for a web view and keeps it in step with the view's history. The
 * constructor lays out a transparent full-size overlay, initially gone, holding a 44 dp white bar
 * with back and forward icons. show slides the bar in and hide slides it out, and each reports to
 * the optional Listener. A single delayed task, rescheduled by show, updateButtons and every
 * click, hides the bar after three seconds without interaction, and button clicks notify the
 * listener before navigating the controller when it has history in that direction.
 */
package com.qq.e.comm.plugin.webview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.BitmapResUtil;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.ThreadUtil;

/**
 * WebToolbar
 *
 * <p>底部导航栏（后退/前进）；3秒无操作自动收起。</p>
 */
public class WebToolbar extends RelativeLayout implements View.OnClickListener {

    /**
     * May be null; every use checks it, and without it show never refuses, button alpha is left
     * unchanged and clicks only notify the listener.
     */
    private final NavigableWebView controller;

    /**
     * The 44 dp white bar that gets animated; it also takes clicks, so touches on empty bar space
     * reach onClick and reset the auto-dismiss countdown.
     */
    private ViewGroup container;
    private ImageView backButton;
    private ImageView forwardButton;

    private Listener listener;
    /**
     * True while the bar is shown; it makes repeated show and hide calls no-ops and stops the
     * dismiss task from hiding an already hidden bar.
     */
    private boolean expanded;
    /**
     * Milliseconds without interaction before the bar hides, here 3000.
     */
    private int autoDismissDelay = 3 * 1000;

    /**
     * Posted by scheduleAutoDismiss; it does nothing if the bar was already hidden in the
     * meantime.
     */
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            if (!expanded) {
                return;
            }
            hide();
        }
    };

    public WebToolbar(Context context, NavigableWebView controller) {
        super(context);
        this.controller = controller;
        // The overlay fills its FrameLayout parent and stays transparent, so only the bar is seen;
        // it starts GONE until the first show that passes its checks.
        setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.TRANSPARENT);
        setVisibility(GONE);
        buildViews();
    }

    /**
     * Removes any pending dismiss before posting a new one, so each call restarts the three-second
     * countdown instead of stacking tasks.
     */
    private void scheduleAutoDismiss() {
        ThreadUtil.remove(dismissRunnable);
        ThreadUtil.postDelayed(dismissRunnable, autoDismissDelay);
    }

    private void buildViews() {
        container = new FrameLayout(getContext());
        container.setBackgroundColor(Color.WHITE);
        // Taps on the bar outside the two icons reach onClick, match neither button and only
        // refresh the buttons, which restarts the countdown.
        container.setOnClickListener(this);
        LayoutParams containerParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                DensityUtil.toPx(getContext(), 44));
        // Pins the bar to the bottom edge of the full-size overlay.
        containerParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        container.setLayoutParams(containerParams);
        addView(container, containerParams);

        View divider = new View(getContext());
        divider.setBackgroundColor(Color.parseColor(decrypt_string.decrypt(new int[]{42234,217,190,207,190,207,190,204})));
        // The height is 1 raw pixel, not dp, so the line stays one pixel thick at every screen
        // density.
        FrameLayout.LayoutParams dividerParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 1);
        container.addView(divider, dividerParams);

        // 4 dp of padding inside a 24 dp icon leaves a 16 dp drawing area.
        int padding = DensityUtil.toPx(getContext(), 4);

        backButton = new ImageView(getContext());
        backButton.setImageBitmap(BitmapResUtil.decodeBase64Bitmap(decrypt_string.decrypt(new int[]{45892,45,18,6,11,22,51,116,15,3,35,43,5,5,5,5,10,23,17,44,1,17,35,5,5,5,7,21,5,5,5,5,111,7,5,29,5,5,5,6,0,16,38,40,40,5,5,5,5,5,28,10,23,22,116,13,5,54,55,112,39,114,21,5,5,5,1,22,40,19,1,40,41,16,17,116,5,15,35,5,5,5,5,35,5,5,29,32,52,5,5,21,5,5,5,5,6,5,5,5,5,3,35,5,5,5,5,5,5,5,114,5,6,5,5,9,5,5,5,5,6,5,5,1,5,5,15,5,7,5,5,21,5,5,5,5,6,5,5,5,5,14,15,5,0,5,5,21,5,5,5,5,6,5,5,5,5,20,35,5,5,5,5,5,5,28,41,62,34,5,5,5,7,34,116,40,1,21,18,22,43,6,39,119,30,16,118,55,16,21,22,21,5,124,14,40,3,0,125,55,53,37,9,1,118,48,39,33,33,60,15,23,10,125,35,124,43,12,43,54,43,14,107,5,38,23,15,47,43,34,35,0,60,40,3,124,44,2,9,111,125,19,8,119,41,47,6,112,7,38,34,6,45,6,18,42,117,5,112,45,48,3,5,17,20,7,53,116,116,41,111,33,38,44,23,40,30,55,113,20,32,115,8,51,119,47,112,12,14,8,8,11,16,125,119,112,115,61,23,2,50,13,55,23,29,10,33,42,0,17,114,41,48,119,49,113,2,124,2,44,15,9,23,47,5,28,42,124,15,0,115,37,117,43,114,21,50,28,13,119,28,2,113,39,119,43,5,32,50,9,10,124,23,125,41,50,29,12,124,61,19,113,116,124,115,119,112,107,118,40,3,2,7,50,38,44,53,9,21,38,1,2,49,30,8,113,5,17,6,62,111,50,117,33,46,61,28,49,9,1,14,114,124,9,9,34,1,116,5,60,2,23,62,118,30,60,23,111,30,118,5,44,41,1,17,21,35,54,113,48,48,117,49,107,117,38,28,113,125,21,8,30,124,50,7,43,11,38,42,60,12,40,112,53,5,116,0,118,114,32,50,17,13,60,113,9,7,17,21,32,124,20,51,13,10,16,113,118,1,6,2,9,5,54,2,5,45,53,15,29,21,12,30,29,9,44,6,48,44,44,23,1,5,19,3,0,1,23,2,13,21,2,22,29,53,60,6,117,6,35,54,1,5,33,41,9,13,35,8,17,51,46,1,45,22,47,30,60,13,116,30,7,33,21,7,47,60,50,47,7,52,9,8,113,6,15,16,7,28,15,10,3,21,54,61,35,16,3,7,34,3,2,23,21,16,112,60,5,61,0,34,41,5,22,43,12,0,6,42,43,11,53,10,48,18,48,22,10,125,54,12,45,34,21,114,0,17,49,18,107,114,55,0,125,19,37,11,2,35,11,45,38,49,124,14,6,50,33,11,17,21,124,29,13,114,23,5,49,13,60,10,33,118,13,14,112,40,7,13,112,3,50,37,20,29,112,113,50,23,55,115,52,49,7,5,52,60,23,22,20,10,114,48,18,49,125,39,10,53,118,44,42,13,111,20,29,119,113,116,50,43,17,62,113,37,50,62,3,12,46,30,1,12,51,11,30,20,32,111,33,19,38,44,18,37,34,62,113,39,23,51,44,41,22,37,115,113,0,112,111,11,12,32,13,62,60,5,33,41,41,9,7,49,15,41,45,113,117,15,18,15,112,5,13,7,48,8,15,117,48,112,20,8,14,44,44,1,42,60,50,35,16,6,50,16,0,39,107,118,18,39,29,119,1,46,5,18,14,60,34,15,9,3,21,8,113,22,53,23,7,34,15,7,20,13,2,118,43,43,61,5,39,53,1,111,21,37,40,21,50,47,1,52,17,38,113,5,43,117,1,55,35,2,37,41,21,21,10,114,43,21,45,6,10,18,3,9,23,2,55,35,14,60,43,15,60,6,117,7,35,23,1,7,19,15,0,1,23,2,13,35,18,22,43,9,44,6,48,45,35,19,47,5,119,53,115,1,33,111,7,47,8,30,52,14,23,5,44,39,10,41,42,55,15,44,18,40,49,107,52,12,11,62,35,18,23,7,50,15,46,16,119,52,124,28,3,55,16,118,47,33,47,1,37,55,51,53,12,6,0,33,50,16,14,125,112,19,15,54,117,16,52,44,119,23,3,10,61,54,10,16,21,22,6,35,47,19,51,114,29,10,7,22,7,9,39,9,117,12,37,46,116,34,45,54,116,54,12,107,15,125,119,107,16,5,53,2,38,38,11,61,49,20,43,30,113,113,125,45,42,124,23,111,17,60,8,16,62,107,54,28,46,32,28,117,20,62,44,1,23,9,18,28,48,114,55,115,5,5,5,5,5,1,40,2,16,47,23,49,21,41,7,7})));
        backButton.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams backParams = new FrameLayout.LayoutParams(
                DensityUtil.toPx(getContext(), 24),
                DensityUtil.toPx(getContext(), 24));
        backParams.gravity = Gravity.CENTER;
        // A centered FrameLayout child is shifted by leftMargin minus rightMargin, so this puts
        // the back icon 48 dp left of center; the forward icon gets the mirror offset, placing the
        // two centers 96 dp apart.
        backParams.rightMargin = DensityUtil.toPx(getContext(), 48);
        container.addView(backButton, backParams);
        backButton.setOnClickListener(this);

        forwardButton = new ImageView(getContext());
        forwardButton.setImageBitmap(BitmapResUtil.decodeBase64Bitmap(decrypt_string.decrypt(new int[]{5004,229,218,206,195,222,251,188,199,203,235,227,205,205,205,205,194,223,217,228,201,217,235,205,205,205,207,221,205,205,205,205,167,207,205,213,205,205,205,206,200,216,238,224,224,205,205,205,205,205,212,194,223,222,188,197,205,254,255,184,239,186,221,205,205,205,201,222,224,219,201,224,225,216,217,188,205,199,235,205,205,205,205,235,205,205,213,232,252,205,205,221,205,205,205,205,206,205,205,205,205,203,235,205,205,205,205,205,205,205,186,205,206,205,205,193,205,205,205,205,206,205,205,201,205,205,199,205,207,205,205,221,205,205,205,205,206,205,205,205,205,198,199,205,200,205,205,221,205,205,205,205,206,205,205,205,205,220,235,205,205,205,205,205,205,212,225,246,234,205,205,205,207,213,188,224,201,221,218,222,227,206,233,212,214,250,219,163,216,221,206,221,205,180,196,232,190,228,201,230,202,205,231,197,252,237,248,219,194,254,238,228,197,228,192,202,200,244,193,192,201,189,197,188,222,218,237,191,217,220,186,201,192,219,232,235,214,217,197,233,190,193,244,250,163,205,219,198,202,205,235,197,253,238,254,232,255,227,217,199,227,218,214,232,219,163,223,207,189,230,191,248,249,237,246,225,252,226,234,230,230,250,212,233,218,233,198,197,224,191,189,225,167,181,163,220,232,219,234,198,192,205,203,185,213,253,199,222,226,189,225,249,167,206,199,217,219,248,197,214,230,248,167,237,255,167,216,167,167,234,201,185,233,224,246,229,220,221,213,163,225,226,253,186,203,219,254,181,198,198,205,190,218,235,249,219,232,226,185,191,194,222,206,163,187,253,213,193,214,190,249,190,190,227,188,203,250,200,225,218,246,246,201,245,248,246,180,184,189,202,184,234,186,219,214,255,249,230,248,187,250,181,167,167,239,226,198,190,163,216,255,225,201,193,163,229,229,180,219,206,253,232,167,163,220,187,167,180,252,189,180,225,187,197,224,207,250,189,163,250,238,225,198,244,167,238,231,237,234,223,239,231,235,229,227,253,219,200,206,196,195,192,234,188,199,202,195,245,226,235,192,206,192,223,223,189,234,250,199,231,244,253,167,239,189,250,217,200,206,198,181,206,251,196,181,255,252,227,239,189,203,212,167,192,239,186,205,193,235,206,194,228,203,212,221,220,214,222,253,219,207,238,199,197,245,221,238,214,221,197,188,201,190,217,203,194,206,188,253,228,239,197,201,224,217,238,252,205,217,253,228,206,197,205,224,217,213,244,197,188,253,206,233,198,201,224,221,214,244,227,223,253,206,195,202,207,218,221,232,221,227,201,228,205,224,229,235,244,201,228,223,197,202,217,237,200,197,221,218,218,222,192,199,205,253,199,200,214,221,219,222,221,254,253,205,245,199,196,214,221,216,202,238,227,189,232,244,185,163,223,184,230,254,193,254,245,222,199,191,245,163,184,187,255,237,226,227,190,227,167,185,246,235,220,202,246,206,163,207,199,235,229,251,233,248,163,189,197,237,232,254,193,233,190,248,222,187,201,190,197,235,246,185,249,163,203,186,229,216,230,244,254,235,239,222,213,197,248,220,184,235,205,254,254,207,225,203,254,184,223,222,238,203,246,193,187,203,230,248,181,185,246,251,187,199,229,232,226,239,191,250,253,190,234,197,218,224,233,180,255,199,213,198,237,217,193,254,250,254,193,224,228,205,214,216,202,227,197,235,232,218,251,214,207,200,253,225,198,197,221,222,221,213,193,228,205,218,228,235,222,201,229,237,231,193,227,255,214,217,205,226,202,235,223,227,195,184,193,199,218,205,226,198,230,207,197,203,185,193,197,214,205,201,198,230,232,197,207,252,193,192,198,197,231,214,207,185,192,203,230,205,216,214,251,203,223,207,238,203,202,223,221,216,213,244,189,188,207,190,193,221,195,235,225,184,206,206,217,202,251,227,228,249,252,188,238,217,245,252,235,248,212,206,251,205,239,185,200,231,205,232,188,216,232,189,253,181,219,186,250,212,232,251,232,199,229,189,254,253,217,224,193,196,219,216,207,205,214,246,222,246,194,217,254,181,234,230,193,225,221,213,198,197,226,206,191,194,203,163,188,248,189,249,194,190,228,193,216,230,188,188,187,213,202,223,218,244,253,200,227,196,229,198,212,192,229,191,201,230,235,196,228,244,200,207,235,249,231,163,194,255,233,187,187,237,190,250,238,185,194,202,196,194,187,251,191,180,217,163,167,218,192,184,216,233,254,163,195,218,231,205,205,205,205,205,223,217,218,195,222,199,185,207,213,197,197,177})));
        forwardButton.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams fwdParams = new FrameLayout.LayoutParams(
                DensityUtil.toPx(getContext(), 24),
                DensityUtil.toPx(getContext(), 24));
        fwdParams.gravity = Gravity.CENTER;
        fwdParams.leftMargin = DensityUtil.toPx(getContext(), 48);
        container.addView(forwardButton, fwdParams);
        forwardButton.setOnClickListener(this);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void hide() {
        // The guard keeps the listener from getting onDismiss twice for one show.
        if (!expanded) {
            return;
        }
        // Animates the property named by the string argument from 0 to the 44 dp bar height over
        // 200 ms; the overlay's visibility is left as VISIBLE.
        ObjectAnimator out = ObjectAnimator.ofFloat(container, decrypt_string.decrypt(new int[]{18856,220,218,201,198,219,196,201,220,193,199,198,241}), 0,
                DensityUtil.toPx(getContext(), 44));
        out.setDuration(200);
        out.start();
        if (listener != null) {
            listener.onDismiss();
        }
        // Cleared after the listener call, so a listener that calls show from onDismiss still
        // finds expanded true and is ignored.
        expanded = false;
    }

    public void show() {
        // Rescheduled before the guards, so calling show while the bar is up just extends its
        // three seconds; when show returns early for lack of history, the later task finds
        // expanded false and does nothing.
        scheduleAutoDismiss();
        if (expanded) {
            return;
        }
        // A controller that can go neither back nor forward leaves nothing to navigate, so the bar
        // is not shown; a null controller skips this check.
        if (controller != null && !controller.canGoBack() && !controller.canGoForward()) {
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // The reverse of hide's animation: from the 44 dp height down to 0 over 200 ms.
        ObjectAnimator in = ObjectAnimator.ofFloat(container, decrypt_string.decrypt(new int[]{21467,175,169,186,181,168,183,186,175,178,180,181,130}),
                DensityUtil.toPx(getContext(), 44), 0);
        in.setDuration(200);
        in.start();
        if (listener != null) {
            listener.onShow();
        }
        expanded = true;
        // Also reschedules the dismiss task, so the countdown starts again after the alpha
        // refresh.
        updateButtons();
    }

    public void updateButtons() {
        if (controller == null) {
            return;
        }
        // Fully opaque when that direction is available, half transparent otherwise; the buttons
        // stay clickable either way, and onClick checks availability again.
        backButton.setAlpha(controller.canGoBack() ? 1.0f : 0.5f);
        forwardButton.setAlpha(controller.canGoForward() ? 1.0f : 0.5f);
        scheduleAutoDismiss();
    }

    @Override
    public void onClick(View v) {
        // The listener hears about the tap even when no navigation follows, because the canGoBack
        // check comes after it.
        if (v == backButton) {
            if (listener != null) {
                listener.onBack();
            }
            if (controller != null && controller.canGoBack()) {
                controller.goBack();
            }
        } else if (v == forwardButton) {
            if (listener != null) {
                listener.onForward();
            }
            if (controller != null && controller.canGoForward()) {
                controller.goForward();
            }
        }
        // Runs for every click, including taps on the bar background, reading alpha from the
        // controller right after the navigation call and restarting the countdown.
        updateButtons();
    }

    /**
     * Callbacks for bar visibility changes and button taps; onShow and onDismiss fire only on real
     * state changes guarded by expanded.
     */
    public interface Listener {
        void onShow();

        void onDismiss();

        void onBack();

        void onForward();
    }
}
