/*
 * Verifies item type 1 (getType returns 1) for a MaterialItem. isValid requires both url and
 * rewardCount to be non-empty, and verify hands the work to the base class's verifyInternal.
 * getParams writes url, rewardCount and extras into a JSON object and returns it as a string.
 * getScale returns 0.75.
 */
package com.bytedance.sdk.openadsdk.core.component.reward.verify;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.component.reward.interact.EndCardListener;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.MaterialItem;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonVerifyStrategy extends VerifyStrategy {

  public JsonVerifyStrategy(Activity activity, AdData adData, MaterialItem item) {
    super(activity, adData, item);
  }

  @Override
  public boolean isValid() {
    // A null or empty value in either field makes the strategy invalid.
    return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(rewardCount);
  }

  @Override
  public com.bytedance.sdk.openadsdk.core.component.reward.interact.RewardComponent.ShowResult verify(
      EndCardListener endCardListener) {
    return verifyInternal(endCardListener);
  }

  @Override
  public String getParams() {
    JSONObject object = new JSONObject();
    // The first failing put skips the remaining ones
    try {
      object.put(decrypt_string.decrypt(new int[]{58369,115,100,118,96,115,101,94,111,96,108,100}), this.url);
      object.put(decrypt_string.decrypt(new int[]{37449,59,44,62,40,59,45,22,40,36,38,60,39,61}), this.rewardCount);
      object.put(decrypt_string.decrypt(new int[]{9025,36,57,53,51,32,30,40,47,39,46}), this.extras);
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Returns only the keys that were added before any exception; with nothing added this is the
    // empty object "{}".
    return object.toString();
  }

  @Override
  protected float getScale() {
    return 0.75f;
  }

  @Override
  public int getType() {
    return 1;
  }
}
