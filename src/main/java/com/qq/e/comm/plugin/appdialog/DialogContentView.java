/*
 * Base for ConfirmDialog's content views: subclasses assign button and imageView, and the dialog
 * wires their clicks and label through these methods. handleClick, onPrepare and release are hooks
 * that do nothing here. A configuration change is forwarded as a close-image click, so the dialog
 * cancels and dismisses.
 */
package com.qq.e.comm.plugin.appdialog;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qq.ads.comm.plugin.util.Logger;

abstract class DialogContentView extends LinearLayout {
    private static final String TAG = "a";
    protected final ConfirmDialog listener;
    protected Button button;
    protected ImageView imageView;

    public DialogContentView(Context context, ConfirmDialog listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The subclass must assign both views first, or this throws NullPointerException.
     */
    void setButtonListener(OnClickListener onClickListener) {
        imageView.setOnClickListener(onClickListener);
        button.setOnClickListener(onClickListener);
    }

    void handleClick(View v) {
    }

    View getImageView() {
        return imageView;
    }

    View getButton() {
        return button;
    }

    void setButtonText(String text) {
        button.setText(text);
    }

    void onPrepare() {
    }

    void release() {
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.d(TAG, com.common.decrypt_string.decrypt(new int[]{60212, 91, 90, 119, 91, 90, 82, 93, 83, 65, 70, 85, 64, 93, 91, 90, 119, 92, 85, 90, 83, 81, 80}));
        listener.onClick(imageView);
    }
}
