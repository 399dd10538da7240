/*
 * Reports the ad session's ad count to a bridge caller as a one-field JSON reply. The handler
 * keeps only a weak reference to the session, so registering it does not keep the session alive.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdCountHandler extends SyncHandler<JSONObject, JSONObject> {

  private WeakReference<AdSession> adRef;

  public static void register(RequestManager requestManager, AdSession adSession) {
    AdCountHandler handler = new AdCountHandler(adSession);
    requestManager.register(decrypt_string.decrypt(new int[]{52853, 18, 16, 1, 37, 25, 20, 12, 33, 28, 24, 16, 54, 0,
            7, 7, 16, 27, 1}), handler);
  }

  @Override
  public JSONObject handle(JSONObject args, RequestContext context) throws Exception {
    JSONObject jsonObject = new JSONObject();

    // A collected session yields an empty object rather than a count of zero, so a reply without
    // the count field marks this case.
    if (adRef == null || adRef.get() == null) {
      return jsonObject;
    }

    AdSession adSession = adRef.get();
    int adSessionAdCount = 0;

    // The session can be collected between the check above and this get, which is why the count
    // starts at 0 and is read only after a null test.
    if (adSession != null) adSessionAdCount = adSession.getAdCount();

    jsonObject.put(decrypt_string.decrypt(new int[]{58785, 194, 212, 211, 211, 196, 207, 213, 245, 200, 204, 196}),
            adSessionAdCount);

    return jsonObject;
  }

  public AdCountHandler(AdSession adSession) {
    adRef = new WeakReference<>(adSession);
  }
}
