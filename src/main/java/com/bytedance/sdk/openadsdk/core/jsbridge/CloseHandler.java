/*
 * Closes the ad session when the bridge asks, and always answers with an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class CloseHandler extends SyncHandler<JSONObject, JSONObject> {
  /**
   * The reference is weak so the registered handler doesn't keep the session alive; once the
   * session is collected, calls do nothing.
   */
  private WeakReference<AdSession> adRef;
  
  public static void register(RequestManager requestManager, AdSession session) {
    CloseHandler handler = new CloseHandler(session);
    requestManager.register(decrypt_string.decrypt(new int[]{6383, 156, 138, 129, 139, 191, 131, 142, 150, 142, 141, 131, 138, 189, 138, 152, 142, 157, 139}), handler);
  }
  
  @Override
  public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
    JSONObject result = new JSONObject();
    if (this.adRef != null && this.adRef.get() != null) {
      // The session is read again after the check because the referent can be cleared between the
      // two get calls; the inner null test covers that gap.
      AdSession session = this.adRef.get();
      if (session != null)
        session.close(); 
    } 
    return result;
  }
  
  public CloseHandler(AdSession session) {
    this.adRef = new WeakReference<>(session);
  }
}
