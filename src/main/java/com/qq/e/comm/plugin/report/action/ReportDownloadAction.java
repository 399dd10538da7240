/*
 * Handles a request by running its work on ThreadPools.ioExecutor, so handle returns at once and
 * the bridge event is sent from that executor thread. The work reports a start stat, then builds a
 * JSON from request fields plus appId. It passes that JSON and a result flag to
 * CacheHelper.readInt and normalises the returned code. The code is sent to StatReporter and back
 * to the page.
 */
package com.qq.e.comm.plugin.report.action;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.resourcecache.CacheHelper;
import com.qq.e.comm.plugin.download.action.ActionHandler;
import com.qq.e.comm.plugin.router.action.ActionEvent;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ThreadPools;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportDownloadAction extends ActionHandler {

    private final String appId;
    private final int actionType;
    private final ReportContext adInfo;

    ReportDownloadAction(String appId, int actionType, ReportContext adInfo) {
        this.appId = appId;
        this.actionType = actionType;
        this.adInfo  = adInfo;
    }

    @Override
    public String getKey() {
        return decrypt_string.decrypt(new int[]{29125, 181, 183, 160, 169, 170, 164, 161, 136, 172, 171, 172, 149, 183, 170, 162, 183, 164, 168});
    }

    @Override
    public void handle(final AdWebView webView, final ActionRequest request) {
        ThreadPools.ioExecutor.submit(new Runnable() {
            @Override
            public void run() {
                handleResult(request, webView);
            }
        });
    }

    private void handleResult(final ActionRequest request, final AdWebView webView) {
        // This start stat is recorded before the params check, so it is counted even when params
        // are null and no callback follows.
        StatReporter.report(1142000, adInfo, actionType);
        final JSONObject params = request.getParams();
        if (params == null) {
            return;
        }
        // optInt falls back to 1 when the key is missing or not numeric.
        final int result = params.optInt(decrypt_string.decrypt(new int[]{7384, 168, 170, 189, 180, 183, 185, 188, 135, 172, 161, 168, 189}), 1);
        final int downResult = result;
        final int code = CacheHelper.readInt(buildReportJson(params), downResult);
        // codes 18 and 19 count as success and are reported as 0
        final boolean success = code == 18 ||code == 19;
        // The log receives the raw code, so a success shows as 18 or 19 there, while stat and
        // callback show 0.
        final Object[] $ = new Object[]{success, code};
        Logger.logArgs(decrypt_string.decrypt(new int[]{46999, 218, 254, 249, 254, 199, 229, 248, 240, 229, 246, 250, 183, 77587, 124215, 80106, 125848, 118172, 125208, 119224, 123825, 120199, 124168, 173, 183, 178, 228, 187, 183, 244, 248, 243, 242, 183, 170, 183, 178, 228}), $);
        StatReporter.report(1142001, adInfo, actionType, success ? 0 : code, null);
        JSONObject arg = new JSONObject();
        try {
            arg.putOpt(decrypt_string.decrypt(new int[]{21176, 219, 215, 220, 221}), success ? 0 : code);
        } catch (JSONException e) {
            Logger.logException(e.getMessage(), e);
        }
        webView.getBridge().reportEvent(new ActionEvent(request, ActionEvent.FailureType.CALLBACK, arg));
    }

    /**
     * Copies three fields from params under the same key names, writing "" for any that are
     * missing, and adds appId under a fourth key.
     */
    private JSONObject buildReportJson(final JSONObject params) {
        final String type = decrypt_string.decrypt(new int[]{2610, 66, 83, 70, 90});
        final String value = decrypt_string.decrypt(new int[]{19509, 64, 70, 80, 71, 91, 84, 88, 80});
        final String landingUrl = decrypt_string.decrypt(new int[]{54555, 122, 127, 68, 111, 105, 122, 120, 126, 68, 127, 122, 111, 122});
        JSONObject json = new JSONObject();
        try {
            json.putOpt(landingUrl, params.optString(landingUrl));
            json.putOpt(decrypt_string.decrypt(new int[]{14412, 59, 52, 19, 45, 60, 60, 37, 40}), appId);
            json.putOpt(value, params.optString(value));
            json.putOpt(type, params.optString(type));
        } catch (JSONException e) {
            // On failure the partly filled JSON is still returned and used.
            Logger.logDebug(decrypt_string.decrypt(new int[]{38303, 248, 250, 235, 211, 254, 234, 241, 252, 247, 214, 241, 249, 240, 191, 250, 237, 237, 240, 237}));
        }
        return json;
    }

}
