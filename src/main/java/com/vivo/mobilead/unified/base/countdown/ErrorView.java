/*
 * Shows an error state as a centred vertical column. The column holds an icon, a fixed white
 * message and a rounded retry button, added top to bottom. The views are built once in the
 * constructor. Only the retry button's click is exposed to callers.
 */
package com.vivo.mobilead.unified.base.countdown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.decrypt_string;
import com.vivo.ad.rating.BackgroundDrawables;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DrawableUtils;

public class ErrorView extends LinearLayout {

    private TextView retryButton;

    private TextView titleView;

    private ImageView iconView;

    public ErrorView(Context context) {
        this(context, null);
    }

    public ErrorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        // Centres the whole column, both horizontally and vertically, inside whatever space the
        // parent gives.
        setGravity(Gravity.CENTER);
        iconView = new ImageView(context);
        titleView = new TextView(context);
        retryButton = new TextView(context);
        iconView.setImageBitmap(DrawableUtils.getBitmap(context, decrypt_string.decrypt(new int[]{3507, 197, 218, 197, 220, 236, 222, 220, 215, 198, 223, 214, 236, 219, 134, 236, 193, 214, 199, 193, 202, 157, 195, 221, 212})));
        // The icon is fixed at 65 dp by 70 dp, converted to pixels.
        LayoutParams iconParams = new LayoutParams(DensityUtils.dip2px(context, 65), DensityUtils.dip2px(context, 70));
        titleView.setText(decrypt_string.decrypt(new int[]{1774, 87118, 100755, 90079, 101323, 129506, 101657, 93742, 90379, 96703, 96306, 100656, 91467}));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        titleView.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = DensityUtils.dip2px(context, 30);

        retryButton.setText(decrypt_string.decrypt(new int[]{38331, 66678, 126987, 116507, 72390}));
        retryButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        retryButton.setTextColor(Color.WHITE);
        // The retry background is a rounded shape with a 20.67 dp radius and a colour given as a
        // string.
        retryButton.setBackground(BackgroundDrawables.createRoundedBackground(context, 20.67f, decrypt_string.decrypt(new int[]{7785, 74, 92, 42, 81, 88, 47, 47})));
        int retryButtonPaddingTopBottom = DensityUtils.dip2px(context, 12.67f);
        int retryButtonPaddingLeftRight = DensityUtils.dip2px(context, 69.71f);
        // The large 69.71 dp side padding makes the button about 139 dp wider than its text,
        // because the width only wraps the content.
        retryButton.setPadding(retryButtonPaddingLeftRight, retryButtonPaddingTopBottom, retryButtonPaddingLeftRight, retryButtonPaddingTopBottom);
        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = DensityUtils.dip2px(context, 20);

        // The order of these addView calls sets the top-to-bottom order of icon, message and
        // button.
        addView(iconView, iconParams);
        addView(titleView, titleParams);
        addView(retryButton, buttonParams);

    }

    /**
     * retryButton is always created by the constructor, so the listener is attached whenever the
     * view exists.
     */
    public void setReryClickListener(final OnClickListener listener) {
        if (retryButton != null) {
            retryButton.setOnClickListener(listener);
        }
    }
}
