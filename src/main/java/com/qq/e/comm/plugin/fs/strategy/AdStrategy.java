/*
 * Base for per-ad-type full-screen behavior. Each instance wraps one AdData and answers questions
 * about availability, priority, timeout, display, skip, reward, click and mute, and it sends show
 * and click reports. StrategyFactory chooses the concrete subclass from the ad's source type.
 * Subclasses mostly read per-position config through adItem.
 */
package com.qq.e.comm.plugin.fs.strategy;

import android.content.Context;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONObject;

public abstract class AdStrategy {

  /**
   * Subclasses read the position id and ad config from this item for every config lookup.
   */
  protected AdData adItem;

  public AdStrategy(AdData adItem) {
    this.adItem = adItem;
  }

  public abstract void launch(Context activity);

  public abstract boolean isAvailable();

  public abstract int getRenderType();

  public abstract int getRequestType();

  public abstract String getTypeName();

  public abstract int getPriority();

  public abstract long getTimeout();

  /**
   * The ad id is the client session id, the same key the landing page uses for its registry.
   */
  public String getAdId() {
    return adItem.getClientSessionId();
  }

  public abstract int getDisplayMode();

  /**
   * Follows the global store's landscape flag, not anything on this ad.
   */
  public boolean isAutoPlay() {
    return PluginManager.getInstance().getStore().isLandscape();
  }

  public abstract boolean isInteractive();

  public abstract boolean isNetworkAllowed();

  /**
   * Reads the position's JSON config. The ad is locked when the flag there is false, and a missing
   * flag defaults to true, which means unlocked. Any exception, including a null config, is logged
   * and the ad counts as locked.
   */
  public boolean isAdLocked() {
    try {
      JSONObject templateData = PluginManager.getInstance().getHelper().getPosConfig(adItem.getPosId());
      return !templateData.optBoolean(decrypt_string.decrypt(new int[]{32897, 224, 244, 245, 238, 209, 237, 224, 248, 204, 244, 245, 228, 229}), true);
    } catch (Exception e) {
      Logger.logDebug(decrypt_string.decrypt(new int[]{17226, 13, 47, 62, 106, 60, 35, 46, 47, 37, 106, 37, 58, 62, 35, 37, 36, 57, 106, 47, 56, 56, 37, 56, 112, 106}) + e.getMessage());
    }

    return true;
  }

  public abstract boolean isPlayableMode();

  public abstract boolean isSkippable();

  public abstract boolean isRewardEligible();

  public abstract boolean isClickable();

  public abstract void reportShow();

  public abstract void reportClick();

  public abstract boolean isVideoMuted();
}
