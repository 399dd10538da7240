package com.bytedance.sdk.openadsdk.core.component.reward.activity;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.controller.RewardBaseController;

/**
 * The reward / full-screen video screen, as the end card page (EndCardWebController) drives it:
 * the page controller it shows and closing the ad. Written from that caller only; the reward
 * controllers call about forty more members, each under a name of its own, that are not written
 * (nothing subclasses it or starts it yet).
 */
public abstract class TTBaseVideoActivity extends Activity {
    private RewardBaseController currentPage;

    /** The page controller the screen shows (null before one is set up). */
    public RewardBaseController getCurrentPage() {
        return currentPage;
    }

    /** Closes the ad's screen; the type tells who closed it (1: the end card page). */
    public void closeAd(int type) {
        finish();
    }
}
