/*
 * Reward video strategy that StrategyFactory picks when the ad's video state has reached page end.
 * It overrides only the playable-mode check, which reads a different config key; everything else
 * is inherited.
 */
package com.qq.e.comm.plugin.fs.strategy;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.prefs.ConfigStore;

class PlayableRewardVideoStrategy extends RewardVideoStrategy {

    public PlayableRewardVideoStrategy(AdData adItem) {
        super(adItem);
    }

    @Override
    public boolean isPlayableMode() {
        // As in the parent, only a value of exactly 1 enables playable mode; the default 0
        // disables it.
        return ConfigStore.getIntConfigWithParams(decrypt_string.decrypt(new int[]{24268, 190, 188, 162, 191, 168, 174, 190}), adItem.getPosId(), 0, adItem.getAdConfig()) == 1;
    }

}
