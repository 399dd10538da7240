/*
 * Reward controller for the bottom-bar layout. createContentView picks one of six
 * RewardViewFactory views by layoutType and ad status, and createLayout builds a BottomBarLayout.
 * configureBar hides the layout's top and bottom parts and shows the feedback and mute controls as
 * the ad allows. On each updateProgress call, the skip text and countdown are refreshed by
 * comparing elapsed time with required time.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.view.View;

import com.bytedance.sdk.openadsdk.core.app.CountdownState;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.BottomBarLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.ToggleConfig;
import com.bytedance.sdk.openadsdk.res.RewardViewFactory;
import com.bytedance.sdk.openadsdk.util.AdStateChecker;
import com.common.decrypt_string;

public class RewardVideoBottomBar extends RewardBaseController {

    public RewardVideoBottomBar(TTBaseVideoActivity activity, AdData ad) {
        super(activity, ad);
    }

    @Override
    public View createContentView() {
        // layoutType 2 selects the secondary views and any other value selects the default ones;
        // in each set, statuses 33 and 3 get their own view and every other status gets the plain
        // one.
        if (layoutType == 2) {
            switch (ad.getAdStatus()) {
                case 33:
                    return RewardViewFactory.createSecondaryViewForStatus33(activity);
                case 3:
                    return RewardViewFactory.createSecondaryViewForStatus3(activity);
                default:
                    return RewardViewFactory.createSecondaryView(activity);
            }
        } else {
            switch (ad.getAdStatus()) {
                case 33:
                    return RewardViewFactory.createDefaultViewForStatus33(activity);
                case 3:
                    return RewardViewFactory.createDefaultViewForStatus3(activity);
                default:
                    return RewardViewFactory.createDefaultView(activity);
            }
        }
    }

    @Override
    public RewardLayout createLayout(boolean showEndCard) {
        return rewardLayout = new BottomBarLayout(activity, ad, showEndCard);
    }

    /**
     * False for null; otherwise true exactly when AdData.isEndCard returns false.
     */
    public static boolean isNotEndCard(AdData ad) {
        if (ad == null)
            return false;
        return !AdData.isEndCard(ad);
    }

    @Override
    public boolean isEnabled() {
        // When skipping is configured, reportHelper.canSkip decides; otherwise the controller
        // counts as enabled.
        if (reportHelper.isSkipConfigured()) {
            return reportHelper.canSkip();
        }
        return true;
    }

    /**
     * 底部条按状态更新。
     */
    @Override
    public void configureBar() {
        rewardLayout.setTopVisibility(View.GONE);
        rewardLayout.setBottomVisibility(View.GONE);
        bottomBar.setFeedbackVisible(AdStateChecker.shouldShowFeedback(ad));
        bottomBar.setMuteVisible(ad.isMuteVisible());
    }

    @Override
    protected boolean isCountdownEnabled() {
        return true;
    }

    @Override
    protected void updateProgress() {
        super.updateProgress();
        // When ToggleConfig.canShow rejects the ad, only the base update runs.
        if (!ToggleConfig.canShow(ad)) {
            return;
        }
        activity.setContentOffset(0);
        int nvt = getElapsedTime();
        int vct = getRequiredTime();
        // Strictly greater than: elapsed 15 with required 15 still takes the countdown branch.
        // Past that point, or once finished, remaining is zeroed, the skip control is enabled with
        // its final text and the activity is told the countdown is over.
        if (nvt > vct || isFinished) {
            CountdownState.remaining = 0;
            bottomBar.updateSkip(isPlayable, isPlayable ? decrypt_string.decrypt(new int[]{4948, 101330, 82050, 94532, 82379}) : decrypt_string.decrypt(new int[]{51188}), null, true, true);
            activity.onCountdownFinished();
            // Report type 7 alone triggers a countdown report, in both branches.
            if (reportHelper != null && getReportType() == 7) {
                reportHelper.reportCountdown(decrypt_string.decrypt(new int[]{16425, 25}), nvt, 0, false);
            }
        } else {
            // The true variant feeds CountdownState.remaining and updateRewardCountdown; the false
            // variant is the number shown at the start of the skip text.
            int reward = getCountdownValue(true);
            int count = getCountdownValue(false);
            CountdownState.remaining = reward;
            // Skip becomes clickable once elapsed time exceeds threshold or the activity reports
            // skip unlocked; for example, threshold 5 with elapsed 6 enables it.
            boolean enable = nvt > threshold || activity.isSkipUnlocked();
            bottomBar.updateSkip(isPlayable, String.valueOf(count).concat(decrypt_string.decrypt(new int[]{50431, 140})).concat(isPlayable ? decrypt_string.decrypt(new int[]{55690, 101764, 100965, 82188, 100956, 98524, 101179}) : decrypt_string.decrypt(new int[]{51188})), null, enable, enable);
            updateRewardCountdown(reward);
            if (reportHelper != null && getReportType() == 7) {
                reportHelper.reportCountdown(String.valueOf(count), nvt, 0, false);
            }
        }
    }

    @Override
    protected boolean isSkipEnabled() {
        return true;
    }

    @Override
    public boolean isDrawStyle(){
        return true;
    }

    @Override
    public boolean hasEndCard(){
        return true;
    }

    @Override
    public int getCountdown(){
        return getBarStyle(ad);
    }

    /**
     * Returns 3 whatever ad is passed; getCountdown uses it.
     */
    public static int getBarStyle(AdData ad){
        return 3;
    }
}
