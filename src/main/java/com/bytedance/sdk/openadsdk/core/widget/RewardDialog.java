/*
 * Builds the reward dialog's view tree in code and lets callers fill it through setters, most of
 * which return the dialog so calls can chain. The constructor stacks the icon, title, content,
 * second text line, confirm button, a hidden progress holder and the cancel text in one vertical
 * column. It then wires both clickable views to the listener. setProgressView and hideProgressView
 * swap the confirm button and the progress holder, so after either call exactly one of the two
 * shows. The dialog ignores the back key and outside touches and closes only when the caller
 * dismisses it.
 */
package com.bytedance.sdk.openadsdk.core.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The reward dialog of a reward ad: icon, title, content, a second text line, a confirm button
 * and a cancel text.
 * Both buttons only report to the listener; the caller dismisses. A progress view can cover the
 * confirm button while a reward loads.
 */
public class RewardDialog extends Dialog {

    public interface DialogListener {
        void onConfirm();

        void onCancel();
    }

    private final ImageView iconView;
    private final TextView titleView;
    private final TextView contentView;
    private final Button confirmButton;
    private final TextView cancelView;
    private final FrameLayout progressContainer;
    private final TextView paramsView;
    /**
     * Read at click time, so a listener set or replaced after construction still gets the clicks;
     * while it is null, clicks do nothing.
     */
    private DialogListener listener;

    public RewardDialog(Activity activity) {
        super(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(activity);
        titleView = new TextView(activity);
        contentView = new TextView(activity);
        paramsView = new TextView(activity);
        confirmButton = new Button(activity);
        cancelView = new TextView(activity);
        progressContainer = new FrameLayout(activity);
        // Starts hidden, so the confirm button shows until setProgressView runs.
        progressContainer.setVisibility(View.GONE);
        root.addView(iconView);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(paramsView);
        root.addView(confirmButton);
        // The progress holder sits right under the confirm button, so when it takes the button's
        // place the column keeps its order.
        root.addView(progressContainer);
        root.addView(cancelView);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // The back key and outside touches won't close the dialog; only an explicit dismiss does.
        setCancelable(false);
        setContentView(root);
    }

    public RewardDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public RewardDialog setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    public RewardDialog setContent(String content) {
        contentView.setText(content);
        return this;
    }

    /** A second line of text under the content. */
    public RewardDialog setParams(String params) {
        paramsView.setText(params);
        return this;
    }

    public RewardDialog setButton(String text) {
        confirmButton.setText(text);
        return this;
    }

    /**
     * Same as setButton: both names set the confirm button's text.
     */
    public RewardDialog setButtonText(String text) {
        return setButton(text);
    }

    public RewardDialog setCancel(String text) {
        cancelView.setText(text);
        return this;
    }

    public void setIcon(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setBackground(Drawable background) {
        // Sets the background on the dialog's window, so it lies behind the whole column rather
        // than on the root layout.
        getWindow().setBackgroundDrawable(background);
    }

    public void setListener(DialogListener listener) {
        this.listener = listener;
    }

    /** Shows the given progress view in place of the confirm button. */
    public void setProgressView(View progress) {
        // Clearing first keeps only the latest progress view over repeated calls. A null progress
        // still hides the confirm button and leaves an empty holder showing.
        progressContainer.removeAllViews();
        if (progress != null) {
            progressContainer.addView(progress, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        progressContainer.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
    }

    public void hideProgressView() {
        // Drops the progress view, so a later setProgressView starts from an empty holder.
        progressContainer.removeAllViews();
        progressContainer.setVisibility(View.GONE);
        confirmButton.setVisibility(View.VISIBLE);
    }
}
