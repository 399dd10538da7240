package com.bytedance.sdk.openadsdk.core.component.reward.ui.secondary;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.core.config.AdData;

/**
 * A second reward offered on a reward ad's screen, shown with a countdown: its settings, whether it
 * may show, and the countdown view it attaches.
 */
public interface RewardDisplay {

    boolean showReward(RewardSettings config);

    void setRewardConfig(RewardSettings config);

    int getCountdownSeconds();

    void setEnabled(boolean enable);

    boolean canShowReward();

    void attachCountdown(FrameLayout layout);

    boolean hasConfig();

    /** The reward ad screen the display is shown on. */
    interface RewardHost {
        AdData getAd();

        Activity getActivity();

        /** How many rewards were given so far. */
        int getCurrentCount();

        int getRemainingSeconds();
    }
}
