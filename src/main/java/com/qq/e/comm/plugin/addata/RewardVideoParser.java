/*
 * Reads the three URL fields that RewardVideoAd adds to AdData. Its constructor calls this right
 * after the shared AdData fields are filled.
 */
package com.qq.e.comm.plugin.addata;

import com.common.decrypt_string;

import org.json.JSONObject;

final class RewardVideoParser {

  /**
   * Fills only the three reward-specific URLs. A missing key yields "", never null.
   */
  static void fillRewardVideo(RewardVideoAd rewardVideoAd, JSONObject jsonObject) {
    rewardVideoAd.pageUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{36712, 13, 6, 12, 11, 9, 26, 12}));
    rewardVideoAd.landingUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{11332, 40, 37, 42, 32, 45, 42, 35, 27, 52, 37, 35, 33}));
    // Each URL is stored exactly as read, with no check that it parses.
    rewardVideoAd.cacheUrl = jsonObject.optString(decrypt_string.decrypt(new int[]{39691, 121, 110, 124, 106, 121, 111, 84, 127, 115, 127}));
  }
}
