/*
 * Answers a synchronous bridge request by putting two JSON objects from the ad session into one
 * reply under two keys. The static register method builds one handler and binds it to a request
 * name on the request manager. Each later call runs handle, which reads the session's current
 * config and extra config fresh rather than caching them.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.common.decrypt_string;

import org.json.JSONObject;

public class AdConfigHandler extends SyncHandler<JSONObject, JSONObject> {

  private AdData adInfo;
  private AdSession adSession;

  public static void register(RequestManager requestManager, AdData adInfo, AdSession adSession) {
    AdConfigHandler handler = new AdConfigHandler(adInfo, adSession);
    requestManager.register(decrypt_string.decrypt(new int[]{17723, 90, 95, 109, 82, 94, 76, 114, 85, 93, 84}),
            handler);
  }

  public AdConfigHandler(AdData adInfo, AdSession adSession) {
    this.adInfo = adInfo;
    this.adSession = adSession;
  }

  @Override
  public JSONObject handle(JSONObject args, RequestContext context) throws Exception {
    JSONObject result = new JSONObject();
    // adSession is held strongly and is not null-checked, so it must be non-null when register is
    // called.
    JSONObject config = adSession.getConfigJson();
    result.put(decrypt_string.decrypt(new int[]{11942, 197, 201, 200, 210, 199, 207, 200, 195, 212}), config);

    JSONObject extraConfig = adSession.getExtraConfigJson();
    result.put(decrypt_string.decrypt(new int[]{14689, 2, 19, 4, 0, 21, 8, 23, 4}), extraConfig);
    return result;
  }
}
