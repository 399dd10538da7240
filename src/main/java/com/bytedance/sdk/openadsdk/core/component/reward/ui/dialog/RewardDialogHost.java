package com.bytedance.sdk.openadsdk.core.component.reward.ui.dialog;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * The reward ad screen as the reward dialog presenter drives it: its activity, ad and slot, its
 * loading spinner and the reward state it shows.
 */
public interface RewardDialogHost {

    Activity getActivity();

    AdData getAd();

    String getSlotKey();

    /** Shows (View.VISIBLE, with the given progress view) or hides the loading state. */
    void setLoadingState(int visibility, View progress);

    /** Whether a reward is offered now, and for which user (null when unknown). */
    void updateRewardState(boolean enabled, String userId, String userName);

    /** A reward ad was loaded and handed to the user. */
    void onRewardShown();

    void closeDialog();

    /** Called right before the reward is verified (the verify dialog may show at once). */
    void beforeVerify();
}
