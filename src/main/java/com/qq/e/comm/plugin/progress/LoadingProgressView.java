/*
 * Builds the toolbar entirely in code, as a RelativeLayout row one button tall. Two square icon
 * buttons are pinned to opposite edges, with a single-line centred title between them. Callers
 * attach click handlers through the setters and call showLeftButton when the back action applies.
 */
package com.qq.e.comm.plugin.progress;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.ads.comm.plugin.util.DensityUtil;

/**
 * The full-screen end page's toolbar: a back button at the left (hidden until showLeftButton), the
 * page title in the middle and a close button at the right. The icons are the framework's own.
 */
public class LoadingProgressView extends RelativeLayout {
    private final ImageView leftButton;
    private final ImageView rightButton;
    private final TextView titleView;

    public LoadingProgressView(Context context) {
        super(context);
        // 45 dp converted to pixels sets the button squares, the title height and the title
        // margins; at density 2.0 each is 90 px.
        int size = DensityUtil.dpToPx(context, 45);
        leftButton = new ImageView(context);
        leftButton.setImageResource(android.R.drawable.ic_menu_revert);
        leftButton.setVisibility(View.GONE);
        LayoutParams leftParams = new LayoutParams(size, size);
        leftParams.addRule(ALIGN_PARENT_LEFT, TRUE);
        addView(leftButton, leftParams);

        rightButton = new ImageView(context);
        rightButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        LayoutParams rightParams = new LayoutParams(size, size);
        rightParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
        addView(rightButton, rightParams);

        titleView = new TextView(context);
        titleView.setSingleLine(true);
        // Long titles are cut with an ellipsis instead of wrapping, so the row keeps its fixed
        // height.
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, size);
        // Equal margins on both sides keep the title centred and clear of the buttons, even while
        // the left button is hidden. For example, on a 1080 px bar with 90 px margins the title
        // gets 900 px.
        titleParams.leftMargin = size;
        titleParams.rightMargin = size;
        addView(titleView, titleParams);
    }

    public void showLeftButton() {
        leftButton.setVisibility(View.VISIBLE);
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

    public void setRightClickListener(View.OnClickListener listener) {
        rightButton.setOnClickListener(listener);
    }

    public void setText(String text) {
        titleView.setText(text);
    }
}
