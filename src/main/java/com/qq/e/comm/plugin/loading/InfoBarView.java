/*
 * Builds a horizontal row of three single-line text views (left, center, right) that share one
 * color and text size, centered in the bar. setTexts fills all three at once, hides any slot given
 * null and sizes the center slot by its character count. showCenterOnly hides the side slots and
 * lets the center wrap its content. The center slot starts at a fixed 16dp width from initViews,
 * so its width depends on which of these two methods ran last.
 */
package com.qq.e.comm.plugin.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.DensityUtil;

public class InfoBarView extends LinearLayout {

    /**
     * Defaults the text color to opaque white (ARGB 0xFFFFFFFF).
     */
    public InfoBarView(Context context) {
        this(context, 0xFFFFFFFF);
    }

    private TextView leftText;
    private TextView rightText;
    private TextView centerText;

    public InfoBarView(Context context, int color) {
        super(context);
        initViews(context, color);
    }

    private void initViews(Context context, int color) {
        setGravity(Gravity.CENTER);
        leftText = new TextView(context);
        leftText.setIncludeFontPadding(false);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Margins here are raw pixels, not dp, so the 5px gap between the left and center slots
        // looks smaller on dense screens.
        lp.setMargins(0, 0, 5, 0);
        leftText.setLayoutParams(lp);
        leftText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        leftText.setTextColor(color);
        leftText.setSingleLine();
        leftText.setEllipsize(TextUtils.TruncateAt.END);

        centerText = new TextView(context);
        centerText.setIncludeFontPadding(false);
        // A fixed 16dp starting width that setTexts and showCenterOnly later replace.
        lp = new LayoutParams((DensityUtil.dp2px(context, 16)), ViewGroup.LayoutParams.WRAP_CONTENT);
        centerText.setLayoutParams(lp);
        centerText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        centerText.setTextColor(color);
        centerText.setSingleLine();
        centerText.setGravity(Gravity.CENTER);

        rightText = new TextView(context);
        rightText.setIncludeFontPadding(false);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(5, 0, 0, 0);
        rightText.setLayoutParams(lp);
        rightText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        rightText.setTextColor(color);
        rightText.setSingleLine();
        rightText.setEllipsize(TextUtils.TruncateAt.END);

        // The add order sets the on-screen order: left, center, right.
        addView(leftText);
        addView(centerText);
        addView(rightText);
    }

    public TextView getLeftText() {
        return leftText;
    }

    /**
     * Sets the color on all three slots, so they stay matched the way the constructor left them.
     */
    public void setTextColor(int color) {
        leftText.setTextColor(color);
        centerText.setTextColor(color);
        rightText.setTextColor(color);
    }

    public void setTextSize(int type, int size) {
        leftText.setTextSize(type, size);
        centerText.setTextSize(type, size);
        rightText.setTextSize(type, size);
    }

    public void setCenterText(CharSequence text) {
        centerText.setText(text);
    }

    public void setTexts(CharSequence left, CharSequence center, CharSequence right) {
        // A null argument hides the slot with GONE, so it takes no space and the remaining slots
        // stay centered; an empty string keeps the slot visible.
        leftText.setVisibility(left == null ? View.GONE : View.VISIBLE);
        centerText.setVisibility(center == null ? View.GONE : View.VISIBLE);
        rightText.setVisibility(right == null ? View.GONE : View.VISIBLE);

        leftText.setText(left);

        // When center is null, a decrypted fallback string replaces it, so center.length() below
        // never sees null.
        center = center == null ? decrypt_string.decrypt(new int[]{3725}) : center;
        // center width scales with its character count
        int textWidth = DensityUtil.dp2px(getContext(), center.length() * 9);

        // For example, a three-character center gives 27dp, which dp2px converts to pixels,
        // replacing the 16dp default.
        ViewGroup.LayoutParams params = centerText.getLayoutParams();
        params.width = textWidth;
        centerText.setLayoutParams(params);
        centerText.setText(center);
        rightText.setText(right);
    }

    /**
     * Unlike setTexts, the width becomes WRAP_CONTENT, so the text is not held to a per-character
     * width; a later setTexts call sets visibility and width again.
     */
    public void showCenterOnly(String text) {
        leftText.setVisibility(GONE);
        rightText.setVisibility(GONE);
        centerText.setText(text);
        // The cast holds because initViews gave centerText LinearLayout.LayoutParams.
        LayoutParams lp = (LayoutParams) centerText.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        centerText.setLayoutParams(lp);
    }
}
