/*
 * Processor that answers one action by reading a list of keys from the request parameters and
 * looking each one up through the plugin's ConfigManager with the cookie given at construction.
 * The values go back to the page as a RESULT event. Missing parameters produce a MISSING_PARAM
 * event and JSON errors an ERROR event, both with the same short message. The returned
 * ActionResult always holds null, since the answer travels by event.
 */
package com.qq.e.comm.plugin.download.action;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.router.action.ActionEvent;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.ActionResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParamHandler extends ActionProcessor {

    /**
     * Passed as the second argument to every ConfigManager.getValue call this processor makes.
     */
    private String cookie;

    public ParamHandler(String cookie) {
        this.cookie = cookie;
    }

    /**
     * Builds a reply object holding a data object, which maps each requested key to its value,
     * plus a code of 0.
     */
    private void reportArray(AdWebView webView, ActionRequest request) {
        final String message = decrypt_string.decrypt(new int[]{40697 });
        JSONObject params = null;
        JSONObject result = null;
        try {
            params = request.getParams();
            if (params == null) {
                webView.getBridge().reportEvent(new ActionEvent(request, ActionEvent.FailureType.MISSING_PARAM, message));
                return;
            }
            // getJSONArray throws JSONException when the key is absent or not an array, so that
            // case ends in the catch and is reported as ERROR.
            JSONArray keys = params.getJSONArray(decrypt_string.decrypt(new int[]{24620 ,95 ,73 ,88 ,88 ,69 ,66 ,75 ,95 }));
            result = new JSONObject();
            if (keys != null) {
                ConfigManager config = PluginManager.getInstance().getHelper();
                JSONObject values = new JSONObject();
                // An empty array yields an empty data object with code 0. Duplicate keys overwrite
                // the same entry, so the reply has one entry per distinct key.
                for (int i = 0; i < keys.length(); i++) {
                    String key = keys.getString(i);
                    values.put(key, config.getValue(key, cookie));
                }
                result.put(decrypt_string.decrypt(new int[]{10947 ,167 ,162 ,183 ,162 }), values);
                result.put(decrypt_string.decrypt(new int[]{3244 ,207 ,195 ,200 ,201 }), 0);
            }
            // Sent inside the try, so a JSONException from any put above skips it and the ERROR
            // event is sent instead.
            webView.getBridge().reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT, result));
        } catch (JSONException e) {
            Logger.logWarning(decrypt_string.decrypt(new int[]{6275 ,192 ,236 ,238 ,238 ,236 ,237 ,208 ,230 ,241 ,245 ,234 ,224 ,230 ,203 ,226 ,237 ,231 ,239 ,230 ,241 }),
                    decrypt_string.decrypt(new int[]{19897 ,243 ,202 ,214 ,215 ,153 ,220 ,193 ,218 ,220 ,201 ,205 ,208 ,214 ,215 ,152 }));
            webView.getBridge().reportEvent(new ActionEvent(request, ActionEvent.FailureType.ERROR, message));
        }
    }

    @Override
    public ActionResult<String> handle(AdWebView webView, ActionRequest request) {
        String action = request.getAction();
        // Only this action name triggers a report; any other action just gets the null result.
        if (action.equals(decrypt_string.decrypt(new int[]{55043 ,100 ,102 ,119 ,64 ,108 ,109 ,119 ,113 ,108 ,111 ,80 ,102 ,113 ,117 ,102 ,113 ,80 ,102 ,119 ,119 ,106 ,109 ,100 ,112 }))) {
            reportArray(webView, request);
        }
        return new ActionResult<>((String) null);
    }

    public String getKey() {
        return decrypt_string.decrypt(new int[]{53276 ,123 ,120 ,104 ,127 ,115 ,113 ,113 ,115 ,114 });
    }
}
