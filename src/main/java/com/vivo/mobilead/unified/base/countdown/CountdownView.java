/*
 * Shows a rounded, elevated panel inside a transparent frame. The panel holds an icon, a hint of
 * up to two lines that counts seconds down, and a cancel button. Cancel clicks and the end of the
 * countdown go to listeners set by the host. The layout is built once in the constructor.
 * Attaching to a window registers a one-shot pre-draw listener, and its first callback creates and
 * starts a CountdownTimer. Each tick rewrites the hint, onFinish notifies the finish listener,
 * setRunning pauses or resumes the timer, and stopCountdown discards it.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.privacy.RoundedImageView;
import com.vivo.ad.rating.BackgroundDrawables;
import com.vivo.mobilead.archive.ImageCache;
import com.vivo.mobilead.util.CountdownTimer;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;

public class CountdownView extends FrameLayout {

    // Starts the countdown once, on the first draw after being attached.
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {

        @Override
        public boolean onPreDraw() {
            // The listener removes itself before starting, so later frames do not call
            // startCountdown again; returning true lets the current frame draw.
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            startCountdown();
            return true;
        }
    };
    private final String imageUrl;
    private final String appName;
    private final int countdownSeconds;
    private OnCancelClickListener cancelListener;
    private OnCountdownFinishListener finishListener;
    private CountdownTimer countdownTimer;
    private TextView hintView;
    /**
     * Starts true because the timer is started on the first draw; setRunning compares against it,
     * so repeating the same value does nothing.
     */
    private boolean running = true;

    public CountdownView(Context context, String imageUrl, String appName, int countdownSeconds) {
        super(context);
        this.imageUrl = imageUrl;
        this.appName = appName;
        // A zero or negative count falls back to five seconds, so 0 or -3 both give 5.
        this.countdownSeconds = countdownSeconds > 0 ? countdownSeconds : 5;
        buildLayout(context);
    }

    /**
     * Joins two format parts, choosing the second by whether appName is empty, then String.format
     * fills in the seconds. The span split index is the digit count plus one. For 10 seconds the
     * first color covers characters 0 to 2 and the second covers the rest.
     */
    private void setCountdownTimeHint(int countdownSeconds) {
        if (hintView != null) {
            String text = String.format(decrypt_string.decrypt(new int[]{20761, 60, 125, 106, 66839, 73507, 78257, 119027, 66481, 78666, 69145})
                    + (TextUtils.isEmpty(appName)
                    ? decrypt_string.decrypt(new int[]{36175, 120502, 119771, 70970, 72237})
                    : decrypt_string.decrypt(new int[]{12228, 206, 230}) + appName + decrypt_string.decrypt(new int[]{43923, 177})), countdownSeconds);
            SpannableStringBuilder ssb = new SpannableStringBuilder(text);
            // The number and the character after it get the first color, the rest the second.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{62075, 88, 61, 79, 79, 72, 73, 76}))), 0, String.valueOf(countdownSeconds).length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor(decrypt_string.decrypt(new int[]{64804, 7, 18, 18, 18, 18, 18, 18}))), String.valueOf(countdownSeconds).length() + 1, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            hintView.setText(ssb);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detaching before the first draw removes the listener again, so a view that is never
        // drawn never starts its timer.
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
    }

    public void setOnCancelClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    public void setOnCountdownFinishListener(OnCountdownFinishListener listener) {
        this.finishListener = listener;
    }

    /**
     * Does nothing while no timer exists, which is before the first draw and after stopCountdown.
     */
    private void applyRunning(boolean runningNow) {
        if (runningNow) {
            if (countdownTimer != null) {
                countdownTimer.start();
            }
        } else {
            if (countdownTimer != null) {
                countdownTimer.pause();
            }
        }
    }

    private void buildLayout(Context context) {
        setBackgroundColor(Color.TRANSPARENT);

        LinearLayout panelContainer = new LinearLayout(context);
        panelContainer.setElevation(DensityUtils.dip2px(context, 8));
        panelContainer.setOrientation(LinearLayout.HORIZONTAL);
        panelContainer.setGravity(Gravity.CENTER_VERTICAL);
        // The same color string is parsed again below as the cancel button's text color.
        String panelColor = decrypt_string.decrypt(new int[]{35834, 217, 188, 188, 188, 188, 188, 188});
        panelContainer.setBackground(BackgroundDrawables.createRoundedBackground(context, 16, panelColor));
        // The panel spans the full width, less 16dp on the left and right, and has a 16dp bottom
        // margin.
        LayoutParams panelParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int h = DensityUtils.dip2px(context, 16);
        panelParams.leftMargin = h;
        panelParams.rightMargin = h;
        panelParams.bottomMargin = h;
        panelContainer.setLayoutParams(panelParams);
        int p = DensityUtils.dip2px(context, 15);
        panelContainer.setPadding(p, p, p, p);
        addView(panelContainer);

        ImageView iconView = new RoundedImageView(context, DensityUtils.dip2px(context, 12));
        iconView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 46), DensityUtils.dip2px(context, 46)));
        // When the cache returns no bitmap for imageUrl, a bundled drawable is shown instead.
        Bitmap bitmap = ImageCache.getInstance().decodeBitmap(imageUrl);
        if (bitmap != null) {
            iconView.setImageBitmap(bitmap);
        } else {
            iconView.setImageDrawable(DrawableUtils.loadDrawable(context, decrypt_string.decrypt(new int[]{64322, 52, 43, 52, 45, 29, 47, 45, 38, 55, 46, 39, 29, 43, 33, 45,
                    44, 29, 38, 39, 36, 35, 55, 46, 54, 108, 50, 44, 37})));
        }
        panelContainer.addView(iconView);

        LinearLayout textColumn = new LinearLayout(context);
        LinearLayout.LayoutParams textLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 makes the text column take the width left between the fixed 46dp icon and the
        // button.
        textLp.weight = 1;
        textLp.leftMargin = textLp.rightMargin = DensityUtils.dip2px(context, 11);
        textColumn.setOrientation(LinearLayout.VERTICAL);
        panelContainer.addView(textColumn, textLp);

        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        hintView.setIncludeFontPadding(false);
        hintView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4));
        hintView.setMaxLines(2);
        hintView.setEllipsize(TextUtils.TruncateAt.END);
        textColumn.addView(hintView);
        // Shows the full starting count before any tick arrives.
        setCountdownTimeHint(countdownSeconds);

        TextView btnCancel = new TextView(context);
        int btnPadV = DensityUtils.dip2px(context, 6.5f);
        int btnPadH = DensityUtils.dip2px(context, 14);
        btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        btnCancel.setTextColor(Color.parseColor(panelColor));
        btnCancel.setIncludeFontPadding(false);
        btnCancel.setText(decrypt_string.decrypt(new int[]{49450, 103164, 109730}));
        btnCancel.setPadding(btnPadH, btnPadV, btnPadH, btnPadV);
        btnCancel.setBackground(BackgroundDrawables.createRoundedBackground(context, 13, decrypt_string.decrypt(new int[]{5112, 219, 205, 187, 192, 201, 190, 190})));
        btnCancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are dropped.
                if (cancelListener != null) {
                    cancelListener.onCancelClick();
                }
            }
        });
        panelContainer.addView(btnCancel);
    }

    private void startCountdown() {
        if (countdownTimer == null) {
            // The 1000L factor keeps the duration in long arithmetic, so large second counts do
            // not overflow int. Ticks come every 1000 ms.
            countdownTimer = new CountdownTimer(countdownSeconds * 1000L, 1000L, new CountdownTimer.TickListener() {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Round the remaining time to the nearest second.
                    int seconds = (int) ((millisUntilFinished + 500) / 1000);
                    // With the +500 term, 4499 ms becomes 4 and 4500 ms becomes 5.
                    setCountdownTimeHint(seconds);
                }

                @Override
                public void onFinish() {
                    // The finish listener is read when the timer ends, so one set after the start
                    // is still called.
                    if (finishListener != null) {
                        finishListener.onCountdownFinished();
                    }
                }
            });
        }
        // Runs for an existing timer too, for example when the view is attached and drawn again
        // without stopCountdown in between.
        countdownTimer.start();
    }

    /**
     * Only a change of state reaches the timer. Before the timer exists the new value is stored
     * but has no effect on it.
     */
    public void setRunning(boolean running) {
        if (running == this.running) {
            return;
        }
        this.running = running;
        applyRunning(running);
    }

    public void stopCountdown() {
        if (countdownTimer != null) {
            // Clearing the field means the next startCountdown builds a new timer for the full
            // countdownSeconds. The hint keeps its last text until then.
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Called from the cancel button's click handler.
     */
    public interface OnCancelClickListener {
        void onCancelClick();
    }

    /**
     * Called once the CountdownTimer reports that it has finished.
     */
    public interface OnCountdownFinishListener {
        void onCountdownFinished();
    }
}
