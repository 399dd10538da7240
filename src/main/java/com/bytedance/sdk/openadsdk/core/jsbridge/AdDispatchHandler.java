/*
 * Forwards the caller's arguments, together with the ad data given at registration, to the
 * app-wide dispatcher, and replies with an empty JSON object. The weakly held session serves only
 * as a liveness gate: dispatch runs only while that session has not been collected.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdDispatchHandler extends SyncHandler<JSONObject, JSONObject> {

  private WeakReference<AdSession> adRef;
  private AdData adInfo;

  public static void register(RequestManager requestManager, AdSession adSession, AdData adInfo) {
    AdDispatchHandler handler = new AdDispatchHandler(adSession, adInfo);
    requestManager.register(decrypt_string.decrypt(new int[]{15879, 114, 119, 107, 104, 102, 99, 87, 107, 102, 126,
            102, 101, 107, 98, 84, 110, 96, 105, 102, 107}), handler);
  }

  @Override
  public JSONObject handle(JSONObject args, RequestContext context) throws Exception {
    JSONObject jsonObject = new JSONObject();

    // Once the session is collected the arguments are dropped. The reply is the same empty object
    // either way, so the caller cannot tell whether dispatch ran.
    if (adRef == null || adRef.get() == null) {
      return jsonObject;
    }

    AppContext.getDispatcher().dispatch(adInfo, args);

    return jsonObject;
  }

  public AdDispatchHandler(AdSession adSession, AdData adInfo) {
    adRef = new WeakReference<>(adSession);
    this.adInfo = adInfo;
  }
}
