/*
 * Handles one bridge request that asks for the ad's web view to be shown. register binds a single
 * instance to one name. handle logs the call and delegates to showWebView, which asks AdSdkManager
 * whether showing is allowed and answers with a code and a message.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WebViewShowHandler extends SyncHandler<JSONObject, JSONObject> {

    public static void register(RequestManager requestManager, SSWebView webView, String action) {
        WebViewShowHandler handler = new WebViewShowHandler(webView, action);
        requestManager.register(decrypt_string.decrypt(new int[]{28415, 156, 147, 144, 140, 154, 160, 139, 136, 150, 140, 139, 160, 144, 157, 140, 154, 141, 137, 154, 141}), handler);
    }

    private SSWebView webView;
    private String action;

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext requestContext) throws Exception {
        Logger.info(decrypt_string.decrypt(new int[]{54289, 67, 116, 124, 126, 103, 116, 69, 102, 120, 98, 101, 92, 116, 101, 121, 126, 117}), decrypt_string.decrypt(new int[]{57873, 67, 116, 124, 126, 103, 116, 69, 102, 120, 98, 101, 92, 116, 101, 121, 126, 117, 49, 120, 127, 103, 126, 122, 116}));
        return showWebView();
    }

    public WebViewShowHandler(SSWebView webView, String action) {
        this.webView = webView;
        this.action = action;
    }

    /**
     * Builds the reply in one of three ways. It gives code 0, one message and a call to onShow
     * when showing is allowed and a web view exists. It gives code -1 and another message
     * otherwise, or a partial or empty object if anything throws.
     */
    public JSONObject showWebView() {
        JSONObject notify = new JSONObject();
        try {
            boolean canShow = AdSdkManager.getInstance().canShow(AppContext.getContext());
            String messageKey = decrypt_string.decrypt(new int[]{25990, 229, 233, 226, 227, 203, 245, 225});
            String str = decrypt_string.decrypt(new int[]{56347, 120, 116, 127, 126});
            try {
                // Both conditions must hold; a null web view gets the -1 reply even when canShow
                // is true.
                if(canShow && webView != null){
                    notify.put(str, 0);
                    String message = decrypt_string.decrypt(new int[]{23283, 128, 134, 144, 144, 150, 128, 128});
                    notify.put(messageKey, message);
                    // onShow runs after the reply fields are set, so if it throws, the inner catch
                    // still returns the 0 code and message.
                    webView.onShow();
                }else{
                    notify.put(str, -1);
                    String message = decrypt_string.decrypt(new int[]{14511, 218, 193, 206, 217, 206, 198, 195, 206, 205, 195, 202});
                    notify.put(messageKey, message);
                }
            }catch (Throwable e){
                // return what has been filled in so far
            }
        }catch (Throwable e) {
            // return an empty result
        }
        return notify;
    }
}
