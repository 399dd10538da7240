package com.bytedance.sdk.openadsdk.res;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Written from its callers (the reward dialogs of ConfirmRewardComponent and DialogRewardComponent):
 * the icon a reward dialog shows, and the other one some of its variants show. What either icon
 * draws is not in the tree, so there is none: the dialog shows no icon.
 */
public class RewardIcons {
    public static Drawable createIcon(Context context) {
        return null;
    }

    public static Drawable createAlternateIcon(Context context) {
        return null;
    }
}
