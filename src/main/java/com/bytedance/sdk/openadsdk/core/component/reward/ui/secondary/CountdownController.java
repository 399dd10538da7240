/*
 * Decides whether a secondary reward may be offered, builds a popup for the next candidate ad, and
 * runs a once-per-second toast countdown in a host layout. The host supplies the current ad, the
 * activity, the current count and the remaining seconds, and RangeConfig gates the decisions.
 * setRewardConfig must precede getCountdownSeconds. attachCountdown adds the toast and starts
 * updateCountdownText, which reposts itself each second until the host's seconds or the allowed
 * ticks run out; stopCountdown then removes the view.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.ui.secondary;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.component.reward.RewardPopup;
import com.bytedance.sdk.openadsdk.core.component.reward.cache.AdDiskCacheManager;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdToggleSettings;
import com.bytedance.sdk.openadsdk.core.config.RangeConfig;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.model.ad.cache.AdCacheEntry;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 二次奖励逻辑管理
 */
public class CountdownController implements RewardDisplay {
    private final RewardDisplay.RewardHost host;
    private RewardSettings rewardConfig;
    /**
     * Starts true. After setEnabled(false), canShowReward returns false whatever the ranges say.
     */
    private boolean enabled = true;
    private TextView countdownView;
    /**
     * Ticks left before the toast is removed. Each attachCountdown resets it to
     * RangeConfig.getMaxCount().
     */
    private int remainingCount;

    public CountdownController(RewardDisplay.RewardHost host) {
        this.host = host;
    }

    @Override
    public boolean showReward(RewardSettings config) {
        if (!RangeConfig.isEnabled()) {
            return false;
        }

        final AdData ad = host.getAd();
        AdData adData = null;

        try {
            // Example: candidates with levels 0, 2 and 1 pick index 1. The picked ad's own ads
            // JSON then holds only the other two entries.
            JSONArray allData = new JSONArray(ad.getAdsJson());

            //找到第一个等级不为0的AdData
            for (int i = 0; i < allData.length(); i++) {
                AdData data = AdParser.parse(allData.getJSONObject(i));

                if (RangeConfig.getLevel(data) != 0) {
                    adData = data;

                    //子数据中剔除掉选中的这一项
                    allData.remove(i);
                    adData.setAdsJson(allData.toString());
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (adData != null) {
            //加载流程
            AdDiskCacheManager cacheManager = AdDiskCacheManager.getInstance();
            // The cache entry is looked up by a value read from the picked ad. The popup gets the
            // ad, that entry, the given settings and the host activity, and true is returned once
            // it is built.
            AdCacheEntry cache = cacheManager.getAdEntry(DeviceStatusUtils.getStringValue(adData, decrypt_string.decrypt(new int[]{54649})));

            RewardPopup popup = new RewardPopup(AppContext.getContext(), adData, cache);
            popup.setSettings(config);
            popup.setActivity(host.getActivity());

            return true;
        }

        return false;
    }

    @Override
    public void setRewardConfig(RewardSettings config) {
        this.rewardConfig = config;
    }

    @Override
    public int getCountdownSeconds() {
        // Throws a NullPointerException until setRewardConfig has stored settings; hasConfig tells
        // whether it has.
        return rewardConfig.getCount();
    }

    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
    }

    @Override
    public boolean canShowReward() {
        if (!enabled) {
            return false;
        }
        // Ads for which isUseBackground is true never get the reward. Otherwise the answer is
        // RangeConfig's range check on rewardability and the host's current count.
        if (AdToggleSettings.isUseBackground(host.getAd())) {
            return false;
        }

        return RangeConfig.isInRanges(AdData.isRewardableAd(host.getAd()), host.getCurrentCount());
    }

    @Override
    public void attachCountdown(FrameLayout layout) {
        if (layout == null) return;

        // The toast view is created once and reused. It is detached from any earlier parent,
        // because adding a view that still has a parent throws IllegalStateException.
        if (countdownView == null) {
            countdownView = ScreenUtils.createToastView(host.getActivity());
        }
        if (countdownView.getParent() != null) {
            ((ViewGroup) countdownView.getParent()).removeView(countdownView);
        }

        remainingCount = RangeConfig.getMaxCount();

        layout.addView(countdownView);
        updateCountdownText();
    }

    @Override
    public boolean hasConfig() {
        return this.rewardConfig != null;
    }

    public void updateCountdownText() {
        if (countdownView == null) {
            return;
        }
        // Running out of host seconds stops the countdown before the text is set, so zero seconds
        // is never shown.
        if (host.getRemainingSeconds() <= 0) {
            stopCountdown();
            return;
        }
        countdownView.setText(decrypt_string.decrypt(new int[]{8247, 89808, 89818, 87868}) + host.getRemainingSeconds() + decrypt_string.decrypt(new int[]{31510, 66244, 76025, 123792, 75968, 74304, 76199}));

        // Example with a max count of 3: the text is set at 0, 1, 2 and 3 seconds while the count
        // goes 3, 2, 1, 0, and the fourth update removes the view.
        if (remainingCount <= 0) {
            stopCountdown();
            return;
        }
        remainingCount--;
        if (countdownView != null) {
            countdownView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateCountdownText();
                }
            }, 1000);
        }
    }

    public void stopCountdown() {
        //如果有Toast，把它移除掉
        if (countdownView != null && countdownView.getParent() != null) {
            ((ViewGroup) countdownView.getParent()).removeView(countdownView);
            // Clearing the reference makes a callback that is already posted return at the null
            // check, which ends the loop.
            countdownView = null;
        }
    }
}
