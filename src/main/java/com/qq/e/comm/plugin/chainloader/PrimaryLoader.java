/*
 * Starts all three chains together and selects only after each one has reported. Each
 * onChainResult stores the result in the slot of the chain it came from. Primary and secondary
 * reports also refresh the best priorities that tune the sequential chain. tryCommit then runs
 * prepareSelection only when all three ready flags are set.
 */
package com.qq.e.comm.plugin.chainloader;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.bidding.load.chain.AbstractChain;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdPosition;
import com.qq.ads.comm.plugin.util.Logger;

public class PrimaryLoader<T> extends BaseLoader<T> {
  /**
   * Kept here because the base class tracks readiness only for the primary and secondary slots.
   */
  private boolean fallbackReady;

  public PrimaryLoader(AdPosition config, LoadListener<T> listener) {
    super(config, listener);
  }

  /**
   * Called after every report, so selection happens on whichever of the three reports arrives
   * last.
   */
  private void tryCommit() {
    if (!fallbackReady || !primaryReady || !secondaryReady) return;
    prepareSelection();
  }

  @Override
  public void start() {
    super.start();
    Logger.logArgs(decrypt_string.decrypt(new int[]{1053, 80, 78, 89, 86, 61, 77, 124, 111, 124, 113, 113, 120, 113, 81, 114, 124, 121, 78, 105, 111, 124, 105, 120, 122, 100, 61, 120, 101, 120, 126, 104, 105, 120}), new Object[0]);
    // super.start() runs first, so running is true and the timeout is armed before any chain can
    // report.
    refreshLoader.start();
    cacheLoader.start();
    preloadLoader.start();
  }

  @Override
  public void onChainResult(AbstractChain<T> source, T result, AdItem ad) {
    Logger.logArgs(decrypt_string.decrypt(new int[]{33501, 144, 142, 153, 150, 253, 141, 188, 175, 188, 177, 177, 184, 177, 145, 178, 188, 185, 142, 169, 175, 188, 169, 184, 186, 164, 253, 178, 179, 155, 180, 179, 180, 174, 181, 253, 177, 178, 188, 185, 184, 175, 231, 253}) + source + decrypt_string.decrypt(new int[]{22229, 249, 245, 180, 177, 180, 165, 161, 176, 167, 239, 245}) + result + decrypt_string.decrypt(new int[]{49249, 77, 65, 15, 4, 21, 22, 14, 19, 10, 34, 14, 15, 7, 8, 6, 91, 65}) + ad, new Object[0]);
    if (source == cacheLoader) {
      primaryResult = result;
      primaryAd = ad;
      primaryReady = true;
      updateScores();
    } else if (source == preloadLoader) {
      fallbackResult = result;
      fallbackAd = ad;
      fallbackReady = true;
    } else if (source == refreshLoader) {
      secondaryResult = result;
      secondaryAd = ad;
      secondaryReady = true;
      updateScores();
    }
    tryCommit();
  }

  /**
   * Sends the higher known priority to the sequential loader. Example: primary reports 8 while
   * secondaryBest is still 0, giving configure(8, false). A later secondary report of 5 fails its
   * own check but repeats configure(8, false) through the primary branch.
   */
  protected void updateScores() {
    if (primaryReady) {
      primaryBest = primaryAd != null ? primaryAd.getPriority() : -1;
      if (primaryBest > secondaryBest) preloadLoader.configure(primaryBest, false);
    }
    if (secondaryReady) {
      secondaryBest = secondaryAd != null ? secondaryAd.getPriority() : -1;
      if (secondaryBest > primaryBest) preloadLoader.configure(secondaryBest, false);
    }
  }
}
