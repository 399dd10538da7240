package com.bytedance.sdk.openadsdk.widget;

import android.content.Context;
import android.widget.ProgressBar;

/**
 * Written from its caller (the reward dialog's loading spinner, RewardDialogPresenter): the SDK's
 * progress bar; the caller sets its size, background and spinner drawable.
 */
public class TTProgressBar extends ProgressBar {
    public TTProgressBar(Context context) {
        super(context);
    }
}
