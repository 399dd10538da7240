/*
 * Lets a bridge caller ask the ad session to refresh. Unlike the synchronous handlers, register
 * binds a factory, so each request gets a new task holding its own weak reference to the session
 * given at registration. onCancel does nothing.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class AdRefreshHandler extends CallbackTask<JSONObject, JSONObject> {

  private WeakReference<AdSession> adRef;


  public static void register(RequestManager requestManager, final AdSession adSession) {
    CallbackTask.Factory factory = new CallbackTask.Factory() {
      @Override
      public CallbackTask create() {
        return new AdRefreshHandler(adSession);
      }
    };
    requestManager.register(decrypt_string.decrypt(new int[]{28081, 216, 220, 220, 212, 195, 194, 216, 199, 212, 231,
            216, 213, 212, 222, 225, 208, 214, 212, 243, 208, 210, 218}), factory);
  }

  public AdRefreshHandler(AdSession adSession) {
    adRef = new WeakReference<>(adSession);
  }

  @Override
  protected void onExecute(JSONObject args, RequestContext context) throws Exception {
    // When the session is already collected, this branch returns without calling finishWithNull.
    // The branch below is reached only if the session is collected between the two get calls.
    if (adRef == null || adRef.get() == null) {
      return;
    }

    AdSession adSession = adRef.get();

    if (adSession == null) {
      finishWithNull();
      return;
    }

    adSession.refresh();
  }

  @Override
  protected void onCancel() {

  }
}
