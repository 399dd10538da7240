/*
 * Answers a bridge call with a JSON object of ad status flags: whether the link info allows
 * download, whether the report parameters count as a live URL, whether the AdAbHelper singleton
 * reports type 2, and whether the ad is playable while that helper's status is 2. It also adds a
 * nested object with the package name and URL. Link info and report parameters come from the
 * request data when present and otherwise from the AdData given at construction.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdItemInfo;
import com.bytedance.sdk.openadsdk.core.config.ReportParams;
import com.bytedance.sdk.openadsdk.core.live.AdAbHelper;
import com.bytedance.sdk.openadsdk.core.live.util.LiveLinkChecker;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdStatusHandler extends SyncHandler<JSONObject, JSONObject> {
  private static final String TAG = decrypt_string.decrypt(new int[]{14606, 105, 98, 125, 111, 125}); 
  
  /**
   * Fallback source for link info and report parameters when the request omits them; it may be
   * null.
   */
  private AdData adInfo;
  
  public AdStatusHandler(AdData adData) {
    this.adInfo = adData;
  }
  
  public static void register(RequestManager requestManager, AdData adData) {
    AdStatusHandler handler = new AdStatusHandler(adData);
    requestManager.register(decrypt_string.decrypt(new int[]{2060, 107, 105, 120, 64, 101, 122, 105, 95, 109, 109, 127, 77, 121, 120, 100, 95, 120, 109, 120, 121, 127}), handler);
  }
  
  @Override
  public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
    JSONObject response = new JSONObject();
    try {
      boolean isPlayable = false;
      AdItemInfo linkInfo = null;
      ReportParams reportParams = null;
      if (data != null) {
        linkInfo = AdItemInfo.fromJson(data.optJSONObject(decrypt_string.decrypt(new int[]{26137, 117, 112, 111, 124, 70, 112, 119, 127, 118})));
        JSONObject jsonData = data.optJSONObject(decrypt_string.decrypt(new int[]{26601, 141, 140, 140, 153, 182, 133, 128, 135, 130}));
        // Report parameters are built only when the request carries that nested object; a
        // non-object value under the key counts as absent, because optJSONObject returns null for
        // it.
        if (jsonData != null)
          reportParams = new ReportParams(jsonData); 
      } 
      // fall back to the ad's own values when the request supplies none
      if (reportParams == null && this.adInfo != null)
        reportParams = this.adInfo.getSplashConfig(); 
      if (linkInfo == null)
        linkInfo = this.adInfo.getLinkInfo(); 
      response.put(decrypt_string.decrypt(new int[]{17105, 185, 176, 162, 142, 189, 184, 167, 180, 142, 162, 184, 189, 180, 191, 165, 142, 176, 164, 165, 185}), (linkInfo != null && linkInfo.isAllowDownload()));
      response.put(decrypt_string.decrypt(new int[]{37180, 84, 93, 79, 99, 85, 82, 79, 72, 93, 80, 80, 99, 88, 83, 73, 69, 85, 82}), LiveLinkChecker.isLiveUrl(reportParams));
      response.put(decrypt_string.decrypt(new int[]{15011, 203, 194, 208, 252, 207, 202, 213, 198, 252, 194, 214, 215, 203, 198, 199}), (AdAbHelper.getInstance().getType() == 2));
      // Playable needs all three conditions: link info present, the item marked playable, and
      // helper status exactly 2. For example, status 1 gives false even for a playable item.
      if (linkInfo != null && linkInfo.isPlayable() && AdAbHelper.getInstance().getStatus() == 2)
        isPlayable = true; 
      response.put(decrypt_string.decrypt(new int[]{5583, 167, 174, 188, 144, 191, 163, 174, 182, 174, 173, 163, 170, 144, 174, 186, 187, 167, 144, 188, 184, 166, 187, 172, 167}), isPlayable);
      // This object is added even when link info is missing, so the caller then sees an empty
      // object under this key instead of no key.
      JSONObject infoJson = new JSONObject();
      if (linkInfo != null) {
        infoJson.put(decrypt_string.decrypt(new int[]{29732, 69, 83, 65, 73, 65, 123, 69, 67, 86, 65, 65, 73, 65, 74, 80, 87}), linkInfo.getPackageName());
        infoJson.put(decrypt_string.decrypt(new int[]{44637, 60, 42, 56, 48, 56, 2, 45, 47, 52, 43, 60, 62, 36}), linkInfo.getUrl());
      } 
      response.put(decrypt_string.decrypt(new int[]{19592, 233, 255, 237, 229, 237, 215, 233, 253, 252, 224, 215, 248, 250, 231, 252, 231, 235, 231, 228}), infoJson);
      Logger.debug(TAG, decrypt_string.decrypt(new int[]{63131, 243, 235, 250, 232, 161, 187, 187}) + isPlayable);
    } catch (Throwable e) {
      // Catches any Throwable, including one from the link info fallback when adInfo is null. The
      // caller then gets only the keys put before the failure, possibly none, and never an
      // exception.
      Logger.error(TAG, decrypt_string.decrypt(new int[]{41074, 31, 23, 6, 26, 29, 22, 72}) + e.getMessage());
    } 
    return response;
  }
}
