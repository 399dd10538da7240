/*
 * Starts only the competition and waterfall chains and runs the sequential chain afterwards. Once
 * both have reported, updateScores configures the sequential chain with the higher of their
 * priorities and starts it. Its report then calls prepareSelection directly.
 */
package com.qq.e.comm.plugin.chainloader;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.bidding.load.chain.AbstractChain;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdPosition;
import com.qq.ads.comm.plugin.util.Logger;

public class SecondaryLoader<T> extends BaseLoader<T> {
  public SecondaryLoader(AdPosition config, LoadListener<T> listener) {
    super(config, listener);
  }

  @Override
  public void start() {
    super.start();
    Logger.logArgs(decrypt_string.decrypt(new int[]{9458, 191, 161, 182, 185, 210, 161, 151, 128, 155, 147, 158, 190, 157, 147, 150, 161, 134, 128, 147, 134, 151, 149, 139, 210, 151, 138, 151, 145, 135, 134, 151}), new Object[0]);
    refreshLoader.start();
    cacheLoader.start();
  }

  @Override
  public void onChainResult(AbstractChain<T> source, T result, AdItem ad) {
    Logger.logArgs(decrypt_string.decrypt(new int[]{7727, 98, 124, 107, 100, 15, 124, 74, 93, 70, 78, 67, 99, 64, 78, 75, 124, 91, 93, 78, 91, 74, 72, 86, 15, 64, 65, 105, 70, 65, 70, 92, 71, 15, 67, 64, 78, 75, 74, 93, 21, 15}) + source + decrypt_string.decrypt(new int[]{32873, 69, 73, 8, 13, 8, 25, 29, 12, 27, 83, 73}) + result + decrypt_string.decrypt(new int[]{56446, 82, 94, 16, 27, 10, 9, 17, 12, 21, 61, 17, 16, 24, 23, 25, 68, 94}) + ad, new Object[0]);
    // Cache and refresh results fill their slots and fall through to updateScores; a preload
    // result goes straight to selection; any other source is ignored.
    if (source == cacheLoader) {
      primaryResult = result;
      primaryAd = ad;
      primaryReady = true;
    } else if (source == refreshLoader) {
      secondaryResult = result;
      secondaryAd = ad;
      secondaryReady = true;
    } else if (source == preloadLoader) {
      fallbackResult = result;
      fallbackAd = ad;
      // No ready flag is needed, because preloadLoader is started only from updateScores, after
      // both other slots are ready.
      prepareSelection();
      return;
    } else {
      return;
    }
    updateScores();
  }

  /**
   * Example: primary priority 6 and a null secondary ad give max(-1, 6) = 6, so configure(6, true)
   * runs before start; unlike PrimaryLoader, the second argument here is true.
   */
  protected void updateScores() {
    primaryBest = primaryAd != null ? primaryAd.getPriority() : -1;
    secondaryBest = secondaryAd != null ? secondaryAd.getPriority() : -1;
    // The sequential loader only starts once both competing chains have reported.
    if (primaryReady && secondaryReady) {
      preloadLoader.configure(Math.max(secondaryBest, primaryBest), true);
      preloadLoader.start();
    }
  }
}
