/*
 * Tries each material item of the ad in list order, creating a JsonVerifyStrategy for every type-1
 * item. It copies its own reward count, url, extras and extra onto that delegate and returns the
 * first successful result. A null list, or a list where no attempt succeeds, gives a failure
 * result with code 0. getParams and setExtra forward to the most recent delegate.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.verify;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.component.reward.interact.EndCardListener;
import com.bytedance.sdk.openadsdk.core.component.reward.interact.RewardComponent.ShowResult;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdMaterialInfo;
import com.bytedance.sdk.openadsdk.core.config.MaterialItem;
import com.common.decrypt_string;

import java.util.ArrayList;

public class ListVerifyStrategy extends VerifyStrategy {

  /**
   * The latest delegate, kept after verify returns; it stays null until a type-1 item is seen.
   */
  VerifyStrategy delegate;

  public ListVerifyStrategy(Activity activity, AdData adData) {
    super(activity, adData);
  }

  @Override
  public ShowResult verify(EndCardListener listener) {
    ArrayList<MaterialItem> list = AdMaterialInfo.getItems(this.adData);
    String failedMessage = decrypt_string.decrypt(new int[]{43210});
    // A null list fails at once, and an empty list reaches the failure result at the end.
    if (list == null) {
      return new ShowResult(false, 0, failedMessage);
    }
    for (MaterialItem item : list) {
      // Items of other types keep using the previously created delegate
      if (item.getType() == 1) {
        this.delegate = new JsonVerifyStrategy(this.activity, this.adData, item);
      }
      // Example: for items of types [2, 1, 3], the first item is skipped because no delegate
      // exists yet, the second creates and tries one, and the third retries that same delegate if
      // the second attempt failed.
      if (this.delegate == null) {
        continue;
      }
      this.delegate.setRewardCount(rewardCount);
      this.delegate.setUrl(url);
      this.delegate.addExtras(this.extras);
      this.delegate.setExtra(getExtra());
      this.delegate.addExtras(this.extraParams);
      ShowResult result = this.delegate.verify(listener);
      if (result.isSuccess()) {
        return result;
      }
    }
    return new ShowResult(false, 0, failedMessage);
  }

  @Override
  public String getParams() {
    // Returns null when no type-1 item has produced a delegate yet.
    return this.delegate == null ? null : this.delegate.getParams();
  }

  @Override
  public void setExtra(String extra) {
    // The base copy is always updated, so delegates created later still receive the value through
    // getExtra in verify.
    super.setExtra(extra);
    if (this.delegate == null) {
      return;
    }
    this.delegate.setExtra(extra);
  }
}
