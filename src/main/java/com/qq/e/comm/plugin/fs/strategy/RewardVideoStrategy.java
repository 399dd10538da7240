/*
 * Strategy for reward video ads. Availability, request type, priority, network use, playable mode
 * and reward eligibility come from per-position int config, where 1 means true for the flags. The
 * remaining answers are fixed: no timeout, always skippable, never clickable, always muted. Only
 * RewardVideoAd items are launched or give a render type.
 */
package com.qq.e.comm.plugin.fs.strategy;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.RewardVideoAd;
import com.qq.e.comm.plugin.fs.cache.PlayTimeCalculator;
import com.qq.e.comm.plugin.prefs.ConfigStore;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil;

class RewardVideoStrategy extends AdStrategy {

    public RewardVideoStrategy(AdData adItem) {
        super(adItem);
    }

    @Override
    public void launch(Context activity) {
        // Only RewardVideoAd can be launched; any other AdData is ignored without error.
        if (adItem instanceof RewardVideoAd) {
            RewardVideoUtil.launch(activity, (RewardVideoAd) adItem);
        }
    }

    @Override
    public boolean isAvailable() {
        // Available only when the config value is exactly 1.
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{49138, 134, 151, 173, 128, 132, 156, 129, 151, 145, 133, 132, 148}), adItem.getPosId(), 0, adItem.getAdConfig()) == 1;
    }

    @Override
    public int getRenderType() {
        // Returns 0 when the item is not RewardVideoAd.
        return adItem instanceof RewardVideoAd ? ((RewardVideoAd) adItem).getRenderType() : 0;
    }

    @Override
    public int getRequestType() {
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{3450, 8, 31, 9, 14, 10, 22}), adItem.getPosId(), 0, adItem.getAdConfig());
    }

    @Override
    public String getTypeName() {
        return decrypt_string.decrypt(new int[]{30405, 151, 160, 178, 164, 183, 161});
    }

    @Override
    public int getPriority() {
        // Same order as the full-screen strategy: config, then a non-negative video duration, then
        // a fallback of 4 instead of 5.
        int priority = ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{16348, 186, 175, 174, 177, 181, 184, 168}), adItem.getPosId(), -1, adItem.getAdConfig());
        if (priority != -1) {
            return priority;
        }
        if (adItem.getVideoState() != null) {
            priority = adItem.getVideoState().getDuration();
            if (priority >= 0) {
                return priority;
            }
        }
        return 4;
    }

    @Override
    public long getTimeout() {
        // Long.MAX_VALUE means reward videos never time out.
        return Long.MAX_VALUE;
    }

    @Override
    public int getDisplayMode() {
        // Display mode 1 for ads with a download URL, otherwise 2.
        return adItem.hasDownloadUrl() ? 1 : 2;
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public boolean isNetworkAllowed() {
        // Needs zero remaining play time and a non-zero config value, as in the full-screen
        // strategy.
        return PlayTimeCalculator.getRemainingMillis() == 0 && ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{19140, 162, 183, 182, 167, 173, 160, 183}), adItem.getPosId(), 0, adItem.getAdConfig()) != 0;
    }

    @Override
    public boolean isPlayableMode() {
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{11316, 64, 81, 107, 70, 66, 90, 71, 80, 86, 70}), adItem.getPosId(), 0, adItem.getAdConfig()) == 1;
    }

    @Override
    public boolean isSkippable() {
        return true;
    }

    @Override
    public boolean isRewardEligible() {
        // Reward eligibility needs a config value of exactly 1.
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{17523, 7, 22, 44, 1, 5, 29, 0, 23, 18, 22, 16, 18, 1}), adItem.getPosId(), 0, adItem.getAdConfig()) == 1;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public void reportShow() {
    }

    @Override
    public void reportClick() {
    }

    @Override
    public boolean isVideoMuted() {
        return true;
    }
}
