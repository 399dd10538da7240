/*
 * Answers a bridge query with a status object from buildStatus and, on the success path, applies
 * the web view settings. buildStatus reports code -1 with a fixed reason when AdSdkManager's
 * privacy check fails or no webView was given, and code 0 with a fixed message otherwise. In the
 * success case it also calls applyConfig with mode 2 and the configuration from SettingsManager.
 * buildStatus is public, so it can be used outside the bridge as well. The url passed at
 * registration is stored but not read here.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.adexpress.base.settings.SettingsManager;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.utils.SdkLogger;
import com.bytedance.sdk.component.widget.SSWebView;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import org.json.JSONObject;

public class WebViewInfoHandler extends SyncHandler<JSONObject, JSONObject> {

    private SSWebView webView;
    private String url;

    public static void register(RequestManager manager, SSWebView webView, String url) {
        WebViewInfoHandler handler = new WebViewInfoHandler(webView, url);
        manager.register(decrypt_string.decrypt(new int[]{56789,166,161,180,167,161,138,161,162,188,166,161,138,186,183,166,176,167,163,176,167}), handler);
    }

    public WebViewInfoHandler(SSWebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        // Logs on every call before building the status.
        SdkLogger.debug(decrypt_string.decrypt(new int[]{12479,254,219,219,235,200,214,204,203,242,218,203,215,208,219}), decrypt_string.decrypt(new int[]{15181,12,41,41,25,58,36,62,57,0,40,57,37,34,41,109,36,35,59,34,38,40}));
        return buildStatus();
    }

    public JSONObject buildStatus() {
        JSONObject jsonObject = new JSONObject();
        // Any Throwable is swallowed and the object is returned with whatever was put before the
        // failure.
        try {
            boolean isPrivacySet = AdSdkManager.getInstance().isPrivacySet(AppContext.getContext());
            // Either a failed privacy check or a null webView gives the same -1 reply, so the
            // caller cannot tell them apart.
            if (!isPrivacySet || webView == null) {
                jsonObject.put(decrypt_string.decrypt(new int[]{47794,209,221,214,215}), -1);
                String reason = decrypt_string.decrypt(new int[]{14925,56,35,44,59,44,36,33,44,47,33,40});
                try {
                    jsonObject.put(decrypt_string.decrypt(new int[]{37584,179,191,180,181,157,163,183}), reason);
                } catch (Throwable ignored) {
                }
            } else {
                jsonObject.put(decrypt_string.decrypt(new int[]{47794,209,221,214,215}), 0);
                jsonObject.put(decrypt_string.decrypt(new int[]{37584,179,191,180,181,157,163,183}), decrypt_string.decrypt(new int[]{50200,107,109,123,123,125,107,107}));
                // Runs after code 0 and the message are stored, so if applyConfig throws, the
                // reply still reports success.
                webView.applyConfig(2, SettingsManager.getInstance().getWebViewConfig());
            }
        } catch (Throwable e) {

        }
        return jsonObject;
    }

}
