/*
 * Singleton handler that opens a URL named in a request's parameters, choosing the destination by
 * a target string. One target value launches the URL through IntentLauncher.launchAppSilently, and
 * another keeps it in the web view through the bridge's navigate. Every other value, including an
 * empty one, opens it in the external browser. Requests without parameters or without the URL key
 * are only logged.
 */
package com.qq.e.comm.plugin.download.action;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.handler.IntentLauncher;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.router.action.ActionRequest;

import org.json.JSONObject;

public class LoadUrlHandler extends ActionHandler {

    private LoadUrlHandler() {
    }

    private static final class InstanceHolder {
        static final LoadUrlHandler INSTANCE = new LoadUrlHandler();
    }

    public static LoadUrlHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String getKey() {
        return decrypt_string.decrypt(new int[]{29243 ,87 ,84 ,90 ,95 ,110 ,105 ,119 });
    }

    @Override
    public void handle(AdWebView webView, ActionRequest request) {
        JSONObject params = request.getParams();
        String url = null, target = null;
        // url first holds the key name so has() and optString use the same string, then it is
        // overwritten with the value.
        if (params != null && params.has(url = decrypt_string.decrypt(new int[]{50664 ,157 ,154 ,132 }))) {
            url = params.optString(url);
            // optString returns an empty string when the target key is absent, which openTarget
            // sends to the browser branch.
            target = params.optString(decrypt_string.decrypt(new int[]{29865 ,203 ,219 ,198 ,222 ,218 ,204 ,219 ,221 ,208 ,217 ,204 }));
            openTarget(webView, url, target);
        } else {
            Logger.logDebug(decrypt_string.decrypt(new int[]{35441 ,56 ,31 ,7 ,30 ,26 ,20 ,51 ,3 ,30 ,6 ,2 ,20 ,3 ,57 ,16 ,31 ,21 ,29 ,20 ,3 ,81 ,6 ,24 ,5 ,25 ,81 ,24 ,29 ,29 ,20 ,22 ,16 ,29 ,81 ,1 ,16 ,3 ,16 ,2 ,93 ,3 ,20 ,0 ,4 ,20 ,2 ,5 ,75 }) + request);
        }
    }

    /**
     * The first matching check wins. The second branch also catches any target that differs from
     * the third string, so navigation inside the web view happens only on an exact match with it.
     * A null target is accepted because equals is called on the constant.
     */
    public void openTarget(AdWebView webView, String url, String target) {
        if (decrypt_string.decrypt(new int[]{2588 ,117 ,114 ,114 ,121 ,110 ,126 ,110 ,115 ,107 ,111 ,121 ,110 }).equals(target)) {
            IntentLauncher.launchAppSilently(url, null);
        } else if (decrypt_string.decrypt(new int[]{40866 ,213 ,199 ,192 ,209 ,203 ,214 ,199 }).equals(target) || !decrypt_string.decrypt(new int[]{1489 ,189 ,190 ,176 ,181 ,164 ,163 ,189 }).equals(target)) {
            IntentLauncher.openUrlInBrowser(url);
        } else {
            webView.getBridge().navigate(url);
        }
    }

}
