/*
 * Runs a reward ad screen that can fall back to an end card, with a static gate that decides
 * whether the reward may start at all. createRewardLayout builds the RewardEndCardLayout kept in
 * the inherited rewardLayout field, and onPageShown, onActivityResult and updateLayoutState all
 * read that field. A result for request code 1 either finishes the activity at once or shows the
 * end card and finishes two seconds later. Video state 0 also ends the screen. finishOnce and the
 * isFinished flag make sure the delayed finish and the video path run the closing steps just once.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.controller;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.live.helper.LiveAdHelper;
import com.bytedance.sdk.openadsdk.core.component.reward.activity.TTBaseVideoActivity;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardEndCardLayout;
import com.bytedance.sdk.openadsdk.core.component.reward.layout.RewardLayout;
import com.bytedance.sdk.openadsdk.core.config.ActionConfig;
import com.bytedance.sdk.openadsdk.core.config.AdPlayConfig;
import com.bytedance.sdk.openadsdk.core.config.AdToggleSettings;
import com.bytedance.sdk.openadsdk.core.config.ExtraAdConfig;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.event.AdEventLogger;
import com.bytedance.sdk.openadsdk.util.ThreadUtils;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;

public class RewardEndCardHandler extends RewardBaseController {

    /**
     * Set only by finishOnce, so the end card is hidden and finish is called no more than once.
     */
    boolean isFinished = false;
    /**
     * Fixed in the constructor as true only when the live type is 1. onActivityResult reads it to
     * choose between finishing at once and showing the end card.
     */
    private boolean isLiveReward = false;

    public RewardEndCardHandler(TTBaseVideoActivity activity, AdData adData) {
        super(activity, adData);
        this.isLiveReward = (LiveAdHelper.getLiveType(adData) == 1);
    }

    /**
     * Returns false at once for non-video actions. Otherwise it builds a time budget in
     * milliseconds and returns true only when AdAbHelper.checkLimit reports code 0.
     */
    public static boolean tryReward(Context context, AdData adData) {
        if (!ActionConfig.isVideoAction(adData)) {
            return false;
        }
        long timeout = 0;
        // The extra config timeout takes priority over the video duration. With neither one,
        // timeout stays 0, so the trigger time is 0 as well.
        if (ExtraAdConfig.isEnabled(adData)) {
            timeout = ExtraAdConfig.getTimeout(adData) * 1000L;
        } else if (VideoSourceInfo.getOrCreatePrimary(adData) != null) {
            timeout = (long) (VideoSourceInfo.getVideoDuration(adData) * 1000.0);
        }
        float triggerPercentLimitTime = adData.getPlayPercent() / 100.0f;
        // Worked example: a 30 s duration gives 30000 ms, and a play percent of 50 gives 0.5, so
        // triggerTimeout is 15000.
        long triggerTimeout = (long) (timeout * triggerPercentLimitTime);
        // The budget is capped by the toggle timeout. A cap of 10000 turns the 15000 above into
        // 10000.
        long maxtime = Math.min(AdToggleSettings.getTimeoutMillis(), triggerTimeout);
        Map<String, Object> ext = new HashMap<>(3);
        ext.put(decrypt_string.decrypt(new int[]{40477, 111, 120, 106, 124, 111, 121, 66, 126, 114, 104, 115, 105, 121, 114, 106, 115}), maxtime);
        ext.put(decrypt_string.decrypt(new int[]{58759, 226, 241, 226, 233, 243, 216, 243, 230, 224}), decrypt_string.decrypt(new int[]{43403, 249, 238, 252, 234, 249, 239, 238, 239, 212, 253, 226, 239, 238, 228}));

        Integer liveReward = LiveAdHelper.getLiveType(adData);
        ext.put(decrypt_string.decrypt(new int[]{13709, 255, 232, 250, 236, 255, 233, 210, 225, 228, 251, 232, 210, 254, 238, 232, 227, 232}), liveReward);
        int code = AdAbHelper.getInstance()
                .checkLimit(context, adData, ext);
        return code == 0;
    }

    @Override
    public RewardLayout createRewardLayout(boolean useControllerEndCard) {
        // Must run before onPageShown, which calls setBarsShown on this field without a null
        // check.
        rewardLayout = new RewardEndCardLayout(activity, adData, useControllerEndCard);

        return rewardLayout;
    }

    /**
     * 调整布局并上报事件；
     */
    @Override
    protected void onPageShown() {
        // Hides the bottom and title bars before logging, so the event describes the bare end card
        // screen.
        activity.setLayoutState(true, true);
        rewardLayout.setBarsShown(true);
        bottomBar.setVisible(false);
        titleBar.setVisible(false);

        int level = ScreenUtils.getDensityDpi(AppContext.getContext());
        float rate = ScreenUtils.getDensity(AppContext.getContext());
        float threshold = ScreenUtils.getScaledDensity(AppContext.getContext());
        // The geometry, time, type and max count fields are set to -1, and min count to -1024.
        // Count is 1 when the SDK allows ads and 2 otherwise. Level, rate and threshold carry the
        // device's density dpi, density and scaled density.
        AdPlayConfig config = new AdPlayConfig.Builder().setScaleX(-1.0f).setScaleY(-1.0f).setOffsetX(-1.0f).setOffsetY(-1.0f).setStartTime(-1L).setEndTime(-1L).setType(-1).setMaxCount(-1).setMinCount(-1024).setCount(AdSdkManager.getInstance().isAdAllowed() ? 1 : 2).setLevel(level).setRate(rate).setThreshold(threshold).build();
        AdEventLogger.logEvent(decrypt_string.decrypt(new int[]{29748, 87, 88, 93, 87, 95}), adData, config, videoUrl, true, activity.getTrackParams(), -1, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String tag = decrypt_string.decrypt(new int[]{33183, 237, 250, 232, 254, 237, 251, 222, 234, 235, 247, 217, 243, 254, 248});
        Logger.d(tag, decrypt_string.decrypt(new int[]{1715, 193, 214, 194, 147, 208, 220, 215, 214, 147, 142, 147}) + requestCode);
        // Only request code 1 is handled. Any other code finishes the activity.
        if (requestCode == 1) {
            // With no extras there is no duration to read, so the screen closes.
            if (data == null || data.getExtras() == null) {
                activity.finish();
                return;
            }
            long duration = data.getExtras().getLong(decrypt_string.decrypt(new int[]{19533, 46, 62, 39, 99, 63, 40, 58, 44, 63, 41, 18, 46, 34, 56, 35, 57, 41, 34, 58, 35, 18, 41, 56, 63, 44, 57, 36, 34, 35, 18, 32, 62}));
            Logger.d(tag, decrypt_string.decrypt(new int[]{13202, 224, 247, 229, 178, 254, 251, 228, 178, 241, 246, 178, 175, 178}) + duration);
            // A positive duration finishes straight away. Zero or a negative value leads to the
            // fallback below.
            if (duration <= 0) {
                int triggerPercent = data.getExtras().getInt(decrypt_string.decrypt(new int[]{19821, 14, 30, 7, 67, 31, 8, 26, 12, 31, 9, 50, 12, 24, 25, 5, 50, 30, 25, 12, 25, 24, 30}), 0);
                Logger.d(tag, decrypt_string.decrypt(new int[]{33036, 126, 105, 123, 44, 109, 121, 120, 44, 127, 120, 109, 120, 121, 127, 44, 49, 44}) + triggerPercent);

                Logger.d(tag, decrypt_string.decrypt(new int[]{4598, 132, 147, 129, 214, 151, 131, 130, 214, 133, 149, 147, 152, 147, 214, 203, 214}) + isLiveReward);
                // A live reward whose trigger percent is 1 closes without an end card. Any other
                // case only logs and falls through.
                if (isLiveReward && triggerPercent == 1) {
                    Logger.d(tag, decrypt_string.decrypt(new int[]{30085, 247, 224, 242, 165, 235, 234, 165, 227, 236, 235, 165, 228, 240, 241, 237}));
                    activity.finish();
                    return;
                } else {
                    Logger.e(tag, decrypt_string.decrypt(new int[]{21950, 200, 219, 204, 215, 216, 199, 158, 204, 219, 201, 144, 144, 144, 144}));
                }

                // Sets play state 0 and shows the end card, then schedules finishOnce after 2000
                // ms on the root view.
                activity.setPlayState(0);
                updateLayoutState(true);
                activity.getRootView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finishOnce();
                    }
                }, 2000);
            } else {
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    @Override
    public void onVideoStep(int state) {
        super.onVideoStep(state);
        // Shares the isFinished guard with the delayed runnable, so whichever path runs first does
        // the finish.
        if (state == 0) {
            finishOnce();
        }
    }

    /**
     * Pause is ignored on this screen.
     */
    @Override
    public void onVideoPause() {

    }

    /**
     * Together with the three overrides below, this turns off skip, pending completion, end card
     * and replay for this ad type.
     */
    @Override
    public boolean isSkipEnabled() {
        return false;
    }

    @Override
    public boolean isPlayCompletePending() {
        return false;
    }

    @Override
    public boolean isEndCardEnabled() {
        return false;
    }

    @Override
    public boolean isVideoReplayable() {
        return false;
    }

    @Override
    public int getAdType() {
        return getRewardType(adData);
    }

    /**
     * Always returns 9, whatever adData holds. getAdType goes through this method.
     */
    public static int getRewardType(AdData adData) {
        return 9;
    }

    @Override
    public View createContentView() {
        // An empty full-screen container with a fixed id. No children are added here.
        FrameLayout frameLayout = new FrameLayout(activity);
        frameLayout.setId(2114387959);
        frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return frameLayout;
    }

    private void finishOnce() {
        if (isFinished) {
            return;
        }

        // The flag is set before any other step, so a second caller returns even if the first one
        // is still running.
        isFinished = true;

        updateLayoutState(false);

        activity.finish();
    }

    private void updateLayoutState(boolean show) {
        // Does nothing unless createRewardLayout has supplied a RewardEndCardLayout.
        if (!(rewardLayout instanceof RewardEndCardLayout)) {
            return;
        }

        // The view change is posted to the main thread, so callers on any thread can trigger it.
        // rewardLayout is read again when the runnable runs, which is why it is null-checked
        // there.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (rewardLayout == null) {
                    return;
                }

                RewardEndCardLayout layout = (RewardEndCardLayout) rewardLayout;
                if (show) {
                    layout.showEndCard();
                } else {
                    layout.hideEndCard();
                }
            }
        });
    }
}
