/*
 * Handles a request synchronously on the caller's thread. It reports stat 1142010, builds a JSON
 * from request fields plus appId and hands it to CacheHelper.parseResult. The returned code is
 * reported unchanged as stat 1142011 and in a callback event to the page. Its structure parallels
 * ReportDownloadAction, but there is no executor and no remapping of codes.
 */
package com.qq.e.comm.plugin.report.action;

import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.resourcecache.CacheHelper;
import com.qq.e.comm.plugin.download.action.ActionHandler;
import com.qq.e.comm.plugin.router.action.ActionEvent;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportLandingAction extends ActionHandler {

    private final String appId;
    private final int actionType;
    private final ReportContext adInfo;

    ReportLandingAction(final String appId, final int actionType, final ReportContext adInfo) {
        this.appId = appId;
        this.actionType = actionType;
        this.adInfo  = adInfo;
    }

    @Override
    public String getKey() {
        return decrypt_string.decrypt(new int[]{63967, 179, 190, 170, 177, 188, 183, 146, 182, 177, 182, 143, 173, 176, 184, 173, 190, 178});
    }

    @Override
    public void handle(final AdWebView webView, final ActionRequest request) {
        // The start stat is sent before the params check, so it is counted even when no callback
        // is sent.
        StatReporter.report(1142010, adInfo, actionType);
        final JSONObject params = request.getParams();
        if (params == null) {
            return;
        }
        // The Pair is raw: first must be a non-null Integer or the cast and unboxing below throw.
        // second is used only in the log.
        final Pair r =  CacheHelper.parseResult(buildReportJson(params));
        final int code = (Integer) r.first;
        StatReporter.report(1142011, adInfo, actionType, code, null);
        // The log treats code 0 as success.
        final Object[] $ = new Object[]{
                code == 0,
                code,
                r.second
        };
        Logger.logArgs(decrypt_string.decrypt(new int[]{46428, 17, 53, 50, 53, 12, 46, 51, 59, 46, 61, 49, 124, 120591, 125532, 125267, 118615, 125907, 119667, 123258, 120652, 124867, 102, 124, 121, 47, 112, 124, 63, 51, 56, 57, 124, 97, 124, 121, 47, 112, 124, 119667, 123258, 77272, 129879, 80417, 130010, 125267, 118615, 125907, 129983, 118109, 124505, 102, 124, 121, 47}), $);
        JSONObject arg = new JSONObject();
        try {
            // Unlike the download path, every code is sent unchanged, so 0 means success here.
            arg.putOpt(decrypt_string.decrypt(new int[]{12270, 141, 129, 138, 139}), code);
        } catch (JSONException e) {
            Logger.logException(e.getMessage(), e);
        }
        webView.getBridge().reportEvent(new ActionEvent(request, ActionEvent.FailureType.CALLBACK, arg));
    }

    /**
     * Builds the same structure as ReportDownloadAction.buildReportJson: three fields copied by
     * key name, "" when absent, plus appId.
     */
    private JSONObject buildReportJson(final JSONObject params) {
        final String type = decrypt_string.decrypt(new int[]{61751, 71, 86, 67, 95});
        final String value = decrypt_string.decrypt(new int[]{21181, 200, 206, 216, 207, 211, 220, 208, 216});
        final String landingUrl = decrypt_string.decrypt(new int[]{13731, 194, 199, 252, 215, 209, 194, 192, 198, 252, 199, 194, 215, 194});
        JSONObject json = new JSONObject();
        try {
            json.putOpt(landingUrl, params.optString(landingUrl));
            json.putOpt(decrypt_string.decrypt(new int[]{62570, 29, 18, 53, 11, 26, 26, 3, 14}), appId);
            json.putOpt(value, params.optString(value));
            json.putOpt(type, params.optString(type));
        } catch (JSONException e) {
            // The partly filled JSON is still returned after a failure.
            Logger.logDebug(decrypt_string.decrypt(new int[]{60144, 151, 149, 132, 188, 145, 133, 158, 147, 152, 185, 158, 150, 159, 208, 149, 130, 130, 159, 130}));
        }
        return json;
    }

}
