/*
 * Singleton handler that answers an ad-loading request from a web page. handle maps the request
 * host to an AdType, builds an AdRequestConfig from the JSON parameters, and starts
 * AdLoader.loadAd. The load callback reports back through the web view bridge, sending a RESULT
 * event with the response text or an ERROR event with the result code. An exception while building
 * or starting the load is logged and reported as an ERROR event instead of propagating.
 */
package com.qq.e.comm.plugin.download.action;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.report.AdLoader;
import com.qq.e.comm.plugin.report.ReportInfo;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.request.RequestParamsBuilder;
import com.qq.e.comm.plugin.request.TypeInfo;
import com.qq.e.comm.plugin.result.AdResult;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.router.action.ActionEvent;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.LegacyRouter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadHandler extends ActionHandler {

    private DownloadHandler() {
    }

    private static final class InstanceHolder {
        static final DownloadHandler INSTANCE = new DownloadHandler();
    }

    /**
     * Builds the load config from request parameters and replaces non-positive numbers with
     * defaults. optInt returns 0 for absent keys, so missing values also fall into the defaults.
     * An ad count of 0 or less becomes 1, and a producer of 0 or less becomes the ad type's
     * default platform. Duration and bitrate are treated as a pair.
     */
    private AdRequestConfig buildDownloadTask(AdType adType, JSONObject param, String appId) {
        String token = param.optString(decrypt_string.decrypt(new int[]{46749 ,247 ,238 ,235 ,248 ,239 }));
        JSONObject extra = param.optJSONObject(decrypt_string.decrypt(new int[]{22188 ,201 ,212 ,216 ,222 ,201 ,221 }));
        int adCount = param.optInt(decrypt_string.decrypt(new int[]{26726 ,7 ,2 ,22 ,9 ,21 ,5 ,9 ,19 ,8 ,18 }));
        int producer = param.optInt(decrypt_string.decrypt(new int[]{64438 ,213 ,217 ,195 ,216 ,194 }));
        int duration = param.optInt(decrypt_string.decrypt(new int[]{37251 ,243 ,236 ,240 ,244 }));
        int bitrate = param.optInt(decrypt_string.decrypt(new int[]{35743 ,239 ,240 ,236 ,247 }));
        AdRequestConfig config = new AdRequestConfig();
        config.setExtraInfo(extra);
        config.setAdCount(adCount <= 0 ? 1 : adCount);
        config.setPlatform(producer <= 0 ? adType.getDefaultPlatform() : producer);
        config.setAppId(appId);
        // Example: duration 15 with bitrate 0 discards the 15 and takes both values from the
        // TypeInfo resolved for the ad type and screen DPI. Only when both are positive, such as
        // 15 and 800, are the request's own values kept.
        if (duration <= 0 || bitrate <= 0) {
            TypeInfo type = RequestParamsBuilder.resolveType(adType, PluginManager.getInstance().getStore().getDpi());
            config.setDuration(type.getDuration());
            bitrate = type.getBitrate();
        } else {
            config.setDuration(duration);
        }
        // Set after the branch so both paths share it. At this point bitrate holds either the
        // request value or the resolved type's value.
        config.setBitrate(bitrate);
        config.setTimeout(2);
        config.setAdLoader(adType);
        config.setToken(token);
        return config;
    }

    /**
     * Starts the asynchronous load and connects its callback to the bridge. The AdType for
     * ReportInfo comes from the bridge delegate, not from the request host parsed in handle. The
     * cast requires the bridge to be a LegacyRouter; any other bridge throws ClassCastException,
     * which handle catches.
     */
    private void startDownload(
            final AdWebView webView,
            final ActionRequest request, final String appId,
            AdRequestConfig config) throws JSONException {
        AdType adType = ((LegacyRouter) webView.getBridge()).getDelegate().getAdType();
        // webView and request are final so the anonymous callback can capture them. Each callback
        // reports an event tied to the original request.
        AdLoader.LoadCallback callback = new AdLoader.LoadCallback() {
            @Override
            public void onFailure(AdResult result) {
                // The error payload is a one-entry map holding the result code, wrapped in a
                // JSONObject.
                Map<String, Object> error = new HashMap<>();
                error.put(decrypt_string.decrypt(new int[]{34184 ,237 ,250 ,250 ,231 ,250 ,203 ,231 ,236 ,237 }), result.getCode());
                webView.getBridge().reportEvent(new ActionEvent(request, ActionEvent.FailureType.ERROR,
                        new JSONObject(error)));
            }

            @Override
            public void onSuccess(JSONObject response) {
                // The success event carries the response serialized to a string rather than the
                // JSONObject itself.
                webView.getBridge().reportEvent(new ActionEvent(request, ActionEvent.FailureType.RESULT,
                        response.toString()));
            }
        };
        AdLoader.loadAd(config, new ReportInfo(adType, appId), callback);
    }

    public static DownloadHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String getKey() {
        return decrypt_string.decrypt(new int[]{8678 ,138 ,137 ,135 ,130 ,167 ,162 });
    }

    @Override
    public void handle(AdWebView webView, ActionRequest request) {
        String protocolHost = request.getHost();
        // The request host selects the ad type. An unrecognized host is logged with the host
        // appended and ends handling without reporting any event to the page.
        AdType adType = AdType.parse(protocolHost);
        if (adType == null) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{44989 ,209 ,210 ,220 ,217 ,252 ,249 ,157 ,202 ,212 ,201 ,213 ,157 ,216 ,207 ,207 ,210 ,207 ,157 ,206 ,216 ,207 ,203 ,212 ,222 ,216 ,149 ,220 ,217 ,201 ,196 ,205 ,216 ,148 }) + protocolHost);
            return;
        }
        JSONObject param = request.getParams();
        String appId;
        // A request without parameters is also dropped after logging, with no event reported.
        if (param == null) {
            Logger.logDebug(decrypt_string.decrypt(new int[]{52163 ,147 ,162 ,177 ,162 ,140 ,161 ,169 ,227 ,176 ,171 ,172 ,182 ,175 ,167 ,227 ,173 ,172 ,183 ,227 ,161 ,166 ,227 ,173 ,182 ,175 ,175 ,227 ,180 ,171 ,170 ,175 ,166 ,227 ,175 ,172 ,162 ,167 ,130 ,135 }));
            return;
        }
        try {
            // optString returns an empty string when the key is missing. That value goes unchanged
            // into both the config and ReportInfo.
            appId = param.optString(decrypt_string.decrypt(new int[]{46865 ,97 ,126 ,98 ,120 ,117 }));
            AdRequestConfig task = buildDownloadTask(adType, param, appId);
            startDownload(webView, request, appId, task);
        } catch (Throwable e) {
            Logger.logException(decrypt_string.decrypt(new int[]{19608 ,221 ,224 ,251 ,253 ,232 ,236 ,241 ,247 ,246 ,184 ,247 ,251 ,251 ,237 ,234 ,234 ,253 ,252 ,184 ,239 ,240 ,241 ,244 ,253 ,184 ,212 ,247 ,249 ,252 ,241 ,246 ,255 ,184 ,217 ,220 ,180 ,234 ,253 ,233 ,237 ,253 ,235 ,236 ,165 }) + request, e);
            webView.getBridge().reportEvent(new ActionEvent(request, ActionEvent.FailureType.ERROR,
                    decrypt_string.decrypt(new int[]{63514 ,95 ,98 ,121 ,127 ,106 ,110 ,115 ,117 ,116 ,58 ,117 ,121 ,121 ,111 ,104 ,104 ,127 ,126 ,58 ,109 ,114 ,127 ,116 ,58 ,124 ,127 ,110 ,121 ,114 ,115 ,116 ,125 ,58 ,123 ,126 })));
        }
    }
}
