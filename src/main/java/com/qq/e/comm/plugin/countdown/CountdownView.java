/*
 * Builds a rounded banner with two text lines on the left and a close button on the right, and
 * passes its lifecycle signals to the CountdownController it creates. It starts GONE and refuses
 * to become VISIBLE until the presenter calls onReady after accepting an ad through loadAd.
 * Becoming visible, or a window change while the view is visible, starts, pauses or resumes the
 * countdown. destroy detaches the view from its parent on a later main-loop pass.
 */
package com.qq.e.comm.plugin.countdown;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.ads.comm.plugin.util.DensityUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ViewUtils;

public class CountdownView extends LinearLayout implements CountdownTarget {
    private static final String TAG = "d";
    private final CountdownPresenter presenter;
    private boolean ready;
    private TextView countdownText;

    public CountdownView(Context context) {
        super(context);
        // GONE passes the ready check in setVisibility, and the presenter call there is skipped at
        // this point.
        setVisibility(View.GONE);
        // A listener that only logs makes the banner clickable, so taps on its empty areas are
        // consumed here instead of reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{64903, 232, 233, 196, 235, 238, 228, 236}));
            }
        });
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DensityUtil.dipToPx(context, 20));
        gd.setColor(Color.parseColor(decrypt_string.decrypt(new int[]{38982, 101, 127, 7, 118, 118, 118, 118, 118, 118})));
        setBackgroundDrawable(gd);

        // The info block is added before the close button, so it sits on the left in this
        // horizontal layout; the presenter is created last, after countdownText exists.
        buildInfoLayout();
        addCloseButton();
        presenter = new CountdownController(this);
    }

    private void addCloseButton() {
        TextView tv = new TextView(getContext());
        tv.setText(decrypt_string.decrypt(new int[]{47904, 128301, 118280, 128422}));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{46323, 208, 176, 176, 181, 181, 181, 181, 181, 181})));
        GradientDrawable gd = new GradientDrawable();
        gd.setStroke(1, Color.parseColor(decrypt_string.decrypt(new int[]{28282, 89, 66, 74, 60, 60, 60, 60, 60, 60})));
        gd.setCornerRadius(DensityUtil.dipToPx(getContext(), 20));
        tv.setBackgroundDrawable(gd);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onCloseClicked();
            }
        });
        LayoutParams lp = new LayoutParams(
                DensityUtil.dipToPx(getContext(), 60),
                DensityUtil.dipToPx(getContext(), 25)
        );
        lp.topMargin = DensityUtil.dipToPx(getContext(), 15);
        lp.rightMargin = DensityUtil.dipToPx(getContext(), 12);
        lp.leftMargin = DensityUtil.dipToPx(getContext(), 12);
        addView(tv, lp);
    }

    private void buildInfoLayout() {
        LinearLayout infoLayout = new LinearLayout(getContext());
        infoLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the info block take whatever width the close button
        // leaves.
        LayoutParams lp = new LayoutParams(
                0,
                DensityUtil.dipToPx(getContext(), 80)
        );
        lp.leftMargin = DensityUtil.dipToPx(getContext(), 16);
        lp.topMargin = DensityUtil.dipToPx(getContext(), 10);
        lp.bottomMargin = DensityUtil.dipToPx(getContext(), 4);
        lp.weight = 1;
        addView(infoLayout, lp);
        // Kept in a field because setCountdownText rewrites it on every tick; it is one line,
        // ellipsized at the end, so a long ad name does not wrap.
        countdownText = new TextView(getContext());
        countdownText.setTextColor(Color.WHITE);
        countdownText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        countdownText.setMaxLines(1);
        countdownText.setEllipsize(TextUtils.TruncateAt.END);
        infoLayout.addView(countdownText);
        TextView tip = new TextView(getContext());
        tip.setTextColor(Color.parseColor(decrypt_string.decrypt(new int[]{19512, 27, 1, 1, 126, 126, 126, 126, 126, 126})));
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tip.setText(decrypt_string.decrypt(new int[]{28398, 81153, 126297, 81208, 67610, 79860, 70224, 78215, 81771, 79191}));
        tip.setMaxLines(1);
        tip.setEllipsize(TextUtils.TruncateAt.END);
        infoLayout.addView(tip);
    }

    private void onCloseClicked() {
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{48356, 139, 138, 167, 133, 138, 135, 129, 136, 167, 136, 141, 135, 143, 129, 128}));
        presenter.onClosed();
    }

    @Override
    public void onReady() {
        // Unlocks setVisibility(VISIBLE) and is never reset.
        ready = true;
    }

    public void loadAd(AdData adData) {
        presenter.onAdReady(adData);
    }

    @Override
    public void setCountdownText(String tip) {
        countdownText.setText(tip);
    }

    @Override
    public void destroy() {
        // Removal is posted rather than done inline, so it runs on the view's thread after the
        // current callback, even when release is reached from an event subscriber.
        post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.removeFromParent(CountdownView.this);
            }
        });
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Acts only while the view itself is VISIBLE, so window changes before the ad is ready
        // leave the timer alone; a visible window resumes or starts it, and any other window state
        // pauses it.
        int viewVisibility = getVisibility();
        String prefix = decrypt_string.decrypt(new int[]{53309, 82, 83, 106, 84, 83, 89, 82, 74, 107, 84, 78, 84, 95, 84, 81, 84, 73, 68, 126, 85, 92, 83, 90, 88, 89, 7, 29});
        if (viewVisibility != VISIBLE) {
            Logger.logMessage(TAG, prefix + visibility + decrypt_string.decrypt(new int[]{46195, 95, 83, 129845, 125728, 124478, 83, 37, 26, 22, 4, 83, 129662, 124828, 81330}));
            return;
        }
        Logger.logMessage(TAG, prefix + visibility);
        presenter.setPaused(visibility == VISIBLE);
    }

    @Override
    public void setVisibility(int visibility) {
        // Stays hidden until the presenter has accepted an ad
        if (visibility == VISIBLE && !ready) {
            Logger.logWarning(TAG, decrypt_string.decrypt(new int[]{20328, 115926, 77830, 72, 62, 1, 13, 31, 72, 72839, 116393, 71257, 115277, 110692, 72839, 118677, 76103, 116398, 120825, 76446, 121367, 71234, 80005, 110692, 77182, 65893, 76103, 70140, 80448, 78611, 69911, 72482, 110692, 77182, 69691, 72997, 70140, 80448, 74763, 71744, 65891, 114709, 65861}));
            return;
        }
        super.setVisibility(visibility);
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{37338, 169, 191, 174, 140, 179, 169, 179, 184, 179, 182, 179, 174, 163, 224, 250}) + visibility);

        // Null while the constructor is still running
        if (presenter != null) {
            if (visibility == VISIBLE) {
                // Only showing the view starts or resumes the timer; hiding it through this method
                // does not pause it.
                presenter.setPaused(visibility == VISIBLE);
            }
        }
    }

}
