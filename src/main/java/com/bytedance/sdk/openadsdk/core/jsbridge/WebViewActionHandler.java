/*
 * Handles a bridge call by checking whether the SDK is enabled for the app context. If it is and a
 * web view was supplied, it calls refresh on that web view. Either way it answers with a JSON
 * object holding a code (0 after refresh, -1 otherwise) and a message string.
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

public class WebViewActionHandler extends SyncHandler<JSONObject, JSONObject> {

    private String url;
    private SSWebView webView;

    public static void register(RequestManager requestManager, SSWebView webView, String url) {
        WebViewActionHandler handler = new WebViewActionHandler(webView, url);
        requestManager.register(decrypt_string.decrypt(new int[]{12426, 233, 230, 229, 249, 239, 213, 253, 229, 232, 232, 230, 239, 213, 229, 232, 249, 239, 248, 252, 239, 248}), handler);
    }

    public WebViewActionHandler(SSWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
        Logger.debug(decrypt_string.decrypt(new int[]{49096, 154, 173, 165, 167, 190, 173, 159, 167, 170, 170, 164, 173, 133, 173, 188, 160, 167, 172}), decrypt_string.decrypt(new int[]{63150, 252, 203, 195, 193, 216, 203, 249, 193, 204, 204, 194, 203, 227, 203, 218, 198, 193, 202, 142, 199, 192, 216, 193, 197, 203}));
        return buildResult();

    }

    public JSONObject buildResult() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both conditions must hold, so a null web view gets the -1 reply even when the SDK is
            // enabled.
            boolean enable = AdSdkManager.getInstance().isEnabled(AppContext.getContext());
            if (enable && this.webView != null) {
                // The fields are put before refresh, so if refresh throws, the reply still carries
                // code 0 and its message.
                jsonObject.put(decrypt_string.decrypt(new int[]{56495, 204, 192, 203, 202}), 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{36267, 200, 196, 207, 206, 230, 216, 204}), decrypt_string.decrypt(new int[]{22612, 39, 33, 55, 55, 49, 39, 39}));
                this.webView.refresh();
            } else {
                jsonObject.put(decrypt_string.decrypt(new int[]{56495, 204, 192, 203, 202}), -1);
                jsonObject.put(decrypt_string.decrypt(new int[]{36267, 200, 196, 207, 206, 230, 216, 204}), decrypt_string.decrypt(new int[]{13532, 169, 178, 189, 170, 189, 181, 176, 189, 190, 176, 185}));
            }
        } catch (Throwable e) {
            // 出错时返回已填充的结果
        }
        return jsonObject;
    }
}
