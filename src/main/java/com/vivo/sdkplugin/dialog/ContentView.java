/*
 * Builds, entirely in code, a vertical dialog body on a white, rounded background: a title, a
 * content text, and a horizontal row of buttons that share the width equally by weight. Callers
 * set texts and listeners through the getters and size the view with getDefaultLayoutParams. Every
 * dimension goes through dp, so the layout scales with screen density.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The body of the SDK's dialogs, built in code: a title, a content text and one or two buttons
 * (left and right; SINGLE_BUTTON keeps only the right one).
 */
public class ContentView extends LinearLayout {

    public enum Style {
        DEFAULT, SINGLE_BUTTON
    }

    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public ContentView(Context context) {
        this(context, Style.DEFAULT);
    }

    public ContentView(Context context, Style style) {
        super(context);
        setOrientation(VERTICAL);
        // At density 2.0, the 20dp padding on the left, top and right is 40px, and the 12dp bottom
        // padding is 24px.
        int pad = dp(20);
        setPadding(pad, pad, pad, dp(12));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(12));
        setBackground(background);

        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        contentView = new TextView(context);
        contentView.setTextSize(15);
        contentView.setTextColor(Color.DKGRAY);
        LayoutParams contentParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        contentParams.topMargin = dp(12);
        addView(contentView, contentParams);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        LayoutParams buttonsParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        buttonsParams.topMargin = dp(16);
        addView(buttons, buttonsParams);

        leftButton = button(context);
        rightButton = button(context);
        rightButton.setTextColor(Color.rgb(0x41, 0x6f, 0xfc));
        // In SINGLE_BUTTON, the left button is still created and returned by getLeftButton but
        // never added, so text or listeners set on it never show.
        if (style != Style.SINGLE_BUTTON) {
            // Width 0 with weight 1 splits the row evenly between the two buttons. A lone right
            // button takes the full width.
            buttons.addView(leftButton, new LayoutParams(0, dp(44), 1));
        }
        buttons.addView(rightButton, new LayoutParams(0, dp(44), 1));
    }

    private TextView button(Context context) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(16);
        return button;
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds half up for positive values: at density 2.75,
        // dp(12) = 33.0 + 0.5 = 33.5, which truncates to 33.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // The width is fixed at 300dp (900px at density 3.0), and the height wraps the content.
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
