/*
 * Reports whether the SDK is available and a web view is attached, as a code-and-message reply. On
 * success it also applies the current web view settings to that view. register binds one handler
 * per web view, and handle logs the call and returns buildStatus.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.adexpress.base.settings.SettingsManager;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WebViewStatusHandler extends SyncHandler<JSONObject, JSONObject> {

  private SSWebView webView;
  private String handlerName;

  public static void register(RequestManager requestManager, SSWebView webView, String handlerName) {
    WebViewStatusHandler handler = new WebViewStatusHandler(webView, handlerName);
    requestManager.register(decrypt_string.decrypt(new int[]{61902, 189, 186, 175, 188, 186, 145, 185, 161, 172, 172,
            162, 171, 145, 161, 172, 189, 171, 188, 184, 171, 188}), handler);
  }

  @Override
  public JSONObject handle(JSONObject args, RequestContext context) throws Exception {
    Logger.log(decrypt_string.decrypt(new int[]{10313, 8, 45, 45, 30, 38, 43, 43, 37, 44, 4, 44, 61, 33, 38, 45}),
            decrypt_string.decrypt(new int[]{7953, 80, 117, 117, 70, 126, 115, 115, 125, 116, 92, 116, 101, 121, 126,
                    117, 49, 120, 127, 103, 126, 122, 116}));
    return buildStatus();
  }

  public WebViewStatusHandler(SSWebView webView, String handlerName) {
    this.webView = webView;
    this.handlerName = handlerName;
  }

  public JSONObject buildStatus() {
    JSONObject jsonObject = new JSONObject();

    try {

      // Availability is queried on every call rather than fixed at construction.
      boolean isLoadSdkSuccess = AdSdkManager.getInstance().isAvailable(AppContext.getContext());

      String messageKey = decrypt_string.decrypt(new int[]{63310, 45, 33, 42, 43, 3, 61, 41});
      String codeKey = decrypt_string.decrypt(new int[]{10889, 234, 230, 237, 236});

      // sdk可用、webview可用
      if (isLoadSdkSuccess && webView != null) {
        jsonObject.put(codeKey, 0);
        jsonObject.put(messageKey, decrypt_string.decrypt(new int[]{38992, 35, 37, 51, 51, 53, 35, 35}));

        // The config is applied after the success fields are put, so an exception from applyConfig
        // still returns an object holding code 0.
        this.webView.applyConfig(1, SettingsManager.getInstance().getWebViewConfig());

      } else {
        jsonObject.put(codeKey, -1);
        jsonObject.put(messageKey, decrypt_string.decrypt(new int[]{4426, 63, 36, 43, 60, 43, 35, 38, 43, 40, 38,
                47}));
      }

    } catch (Throwable th) {
      // Any Throwable returns whatever was put so far. That is an empty object if the failure came
      // before the first put, or a partly filled one otherwise.
      return jsonObject;
    }


    return jsonObject;
  }

}
