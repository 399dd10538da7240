/*
 * Lets a bridge call switch a web view's touch-event prevention on or off. The handler holds the
 * view weakly, and the reply carries true under one key only when the flag was applied.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.widget.SSWebView;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class TouchEventHandler extends SyncHandler<JSONObject, JSONObject> {
  private WeakReference<SSWebView> webViewRef;
  
  public static void register(RequestManager requestManager, SSWebView webView) {
    TouchEventHandler handler = new TouchEventHandler(webView);
    requestManager.register(decrypt_string.decrypt(new int[]{47390, 110, 108, 123, 104, 123, 112, 106, 74, 113, 107, 125, 118, 91, 104, 123, 112, 106}), handler);
  }
  
  public TouchEventHandler(SSWebView webView) {
    this.webViewRef = new WeakReference<>(webView);
  }
  
  @Override
  public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
    String resultKey = decrypt_string.decrypt(new int[]{12731, 200, 206, 216, 216, 222, 200, 200});
    JSONObject result = new JSONObject();
    String flagKey = decrypt_string.decrypt(new int[]{52865, 232, 242, 209, 243, 228, 247, 228, 239, 245});
    try {
      // A missing flag means false; null data throws here and is caught below, which gives a false
      // result.
      boolean preventTouch = data.optBoolean(flagKey, false);
      SSWebView webView = this.webViewRef.get();
      if (webView != null) {
        webView.setIsPreventTouchEvent(preventTouch);
        result.put(resultKey, true);
      } else {
        // The view has been collected, so nothing is changed.
        result.put(resultKey, false);
      } 
    } catch (Throwable e) {
      // Any Throwable, whether from reading the data or from the view, is reported as false
      // instead of propagating.
      result.put(resultKey, false);
    } 
    return result;
  }
}
