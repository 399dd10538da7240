/*
 * Picks the AdStrategy subclass for an ad from its source type. Callers must handle a null result
 * for unsupported types.
 */
package com.qq.e.comm.plugin.fs.strategy;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.Logger;

public class StrategyFactory {

  /**
   * Reward video ads get the playable variant when their video state is at page end, and the plain
   * reward strategy otherwise. Full-screen interstitial ads get FullscreenStrategy. Any other type
   * logs a warning and returns null. adItem and its source must be non-null.
   */
  public static AdStrategy create(AdData adItem) {
    AdType type = adItem.getAdSource();
    if (type.isRewardVideo()) {
      if (adItem.getVideoState() != null && adItem.getVideoState().isPageEnd()) {
        return new PlayableRewardVideoStrategy(adItem);
      }
      return new RewardVideoStrategy(adItem);
    }

    if (type.isInterstitialFullscreen()) {
      return new FullscreenStrategy(adItem);
    }

    Logger.logWarning(decrypt_string.decrypt(new int[]{40436, 178, 167, 182, 157, 142, 178, 149, 151, 128, 155, 134, 141}), decrypt_string.decrypt(new int[]{907, 86755, 90052, 103110, 97509, 86089, 91899, 95892, 90523, 88762, 102062, 130183, 89588, 88001, 98288, 87040, 104082, 100452, 130186}));
    return null;
  }
}
