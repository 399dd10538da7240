/*
 * Returns the ad session's settings JSON to a bridge caller, or a fixed error object when no
 * session was given. The session is captured strongly once at registration, so a null session then
 * makes every later call return the same error reply.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class AdSettingsHandler extends SyncHandler<JSONObject, JSONObject> {

  private AdSession adSession;

  public static void register(RequestManager requestManager, AdSession adSession) {
    AdSettingsHandler handler = new AdSettingsHandler(adSession);
    requestManager.register(decrypt_string.decrypt(new int[]{23861, 102, 93, 90, 66, 96, 82, 80, 91, 113, 90, 66, 91,
            89, 90, 84, 81, 113, 92, 84, 89, 90, 82}), handler);
  }

  @Override
  public JSONObject handle(JSONObject args, RequestContext context) throws Exception {
    return getConfig();
  }

  public AdSettingsHandler(AdSession adSession) {
    this.adSession = adSession;
  }

  public JSONObject getConfig() {
    JSONObject jsonObject = new JSONObject();

    if (adSession == null) {
      try {
        // The fallback reply has two fields: a code of -1 and a fixed message text.
        jsonObject.put(decrypt_string.decrypt(new int[]{29094, 197, 201, 194, 195}), -1);
        jsonObject.put(decrypt_string.decrypt(new int[]{60234, 41, 37, 46, 47, 7, 57, 45}),
                decrypt_string.decrypt(new int[]{58903, 93, 100, 88, 117, 125, 114, 116, 99, 55, 126, 100, 55, 121,
                        98, 123, 123}));
      } catch (JSONException e) {
        // JSONException is checked. Wrapping it in RuntimeException keeps getConfig free of a
        // throws clause while still surfacing the failure.
        throw new RuntimeException(e);
      }

      return jsonObject;
    }

    return adSession.getSettingsJson();
  }

}
