/*
 * Singleton handler that turns a request's JSON parameters into an Action and passes it to the web
 * view's dispatchAction. The action name comes from one key and an optional nested parameter
 * object from another. An empty name is logged and an unrecognized name is dropped by
 * Action.parse, so nothing is dispatched in either case.
 */
package com.qq.e.comm.plugin.download.action;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.page.action.Action;
import com.qq.e.comm.plugin.router.action.ActionRequest;

import org.json.JSONObject;

public class DispatchHandler extends ActionHandler {

    private DispatchHandler() {
    }

    private static final class InstanceHolder {
        static final DispatchHandler INSTANCE = new DispatchHandler();
    }

    public static final DispatchHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String getKey() {
        return decrypt_string.decrypt(new int[]{5171 ,82 ,87 ,118 ,69 ,86 ,93 ,71 });
    }

    @Override
    public void handle(AdWebView webView, ActionRequest request) {
        JSONObject params = request.getParams();
        // The second argument is the fallback optString returns when the key is absent. The
        // emptiness check below still rejects an empty result.
        String actionName = params.optString(decrypt_string.decrypt(new int[]{24979 ,231 ,234 ,227 ,246 }), decrypt_string.decrypt(new int[]{28875 }));
        // optJSONObject yields null when the key is missing or not an object. That null is passed
        // on to Action.parse and stored in the Action.
        JSONObject actionParams = params.optJSONObject(decrypt_string.decrypt(new int[]{52258 ,82 ,67 ,80 ,67 ,81 }));
        if (TextUtils.isEmpty(actionName)) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{32663 ,222 ,249 ,225 ,248 ,252 ,242 ,183 ,214 ,211 ,210 ,225 ,242 ,249 ,227 ,183 ,223 ,246 ,249 ,243 ,251 ,242 ,229 ,183 ,224 ,254 ,227 ,255 ,183 ,248 ,226 ,227 ,183 ,242 ,225 ,227 ,195 ,238 ,231 ,242 ,183 ,254 ,249 ,183 ,231 ,246 ,229 ,246 ,228 }));
            return;
        }
        Action action = Action.parse(actionName, actionParams);
        // Action.parse logs and returns null when the name matches no ActionType.
        if (action == null) {
            return;
        }
        webView.dispatchAction(action);
    }
}
