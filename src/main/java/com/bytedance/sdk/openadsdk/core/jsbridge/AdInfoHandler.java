/*
 * Returns the ad session's ad-info JSON to a bridge caller and writes it to the log. handle
 * delegates to getAdInfo, which can also be called directly. The session is held weakly, so a
 * collected session gives an empty object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdInfoHandler extends SyncHandler<JSONObject, JSONObject> {

  private WeakReference<AdSession> adRef;

  public static void register(RequestManager requestManager, AdSession adSession) {
    AdInfoHandler handler = new AdInfoHandler(adSession);
    requestManager.register(decrypt_string.decrypt(new int[]{60881, 182, 180, 165, 144, 161, 161, 156, 176, 191, 176,
            182, 180}), handler);
  }

  @Override
  public JSONObject handle(JSONObject args, RequestContext context) throws Exception {
    return getAdInfo();
  }

  public AdInfoHandler(AdSession adSession) {
    this.adRef = new WeakReference<>(adSession);
  }


  public JSONObject getAdInfo() {
    JSONObject jsonObject = new JSONObject();

    try {

      if (adRef == null) {
        return jsonObject;
      }

      AdSession adSession = adRef.get();
      if (adSession == null) {
        return jsonObject;
      }

      // The empty object built above remains only as the fallback for the early returns and the
      // catch below.
      jsonObject = adSession.getAdInfoJson();

    } catch (Throwable th) {
      // Any Throwable from reading the session lands here, including errors as well as exceptions.
      // The return also skips the logging step below.
      return jsonObject;
    }

    // Logging has its own try, so a failure in toString or in the logger cannot replace a result
    // that was already read.
    try {
      Logger.log(decrypt_string.decrypt(new int[]{55933, 58, 24, 9, 60, 13, 13, 48, 28, 19, 28, 26, 24, 48, 18, 25,
              24, 17, 48, 24, 9, 21, 18, 25}),
              decrypt_string.decrypt(new int[]{58441, 14, 44, 61, 8, 57, 57, 4, 40, 39, 40, 46, 44, 4, 38, 45, 44, 37,
                      4, 44, 61, 33, 38, 45, 105, 40, 39, 40, 37, 48, 58, 32, 58, 3, 58, 38, 39, 105, 59, 44, 58, 60,
                      37, 61, 3, 58, 38, 39, 6, 43, 35, 44, 42, 61, 105}) + jsonObject.toString());
    } catch (Throwable ignored) {
    }

    return jsonObject;

  }
}
