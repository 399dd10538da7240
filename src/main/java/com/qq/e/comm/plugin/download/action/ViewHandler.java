/*
 * Base processor that answers view-related requests from an ad web view by action name. It can
 * describe the web view, describe a view found from it by ViewUtils.findView, report a click
 * through a subclass hook, or return a response built by a subclass. Descriptions are JSON strings
 * with a code and a data object holding the attributes from buildViewJson and the raw ad config of
 * the AdData given at construction. handle is final, so subclasses shape behavior only through the
 * three abstract hooks.
 */
package com.qq.e.comm.plugin.download.action;

import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.JsonWrapper;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.ViewUtils;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.router.action.ActionRequest;
import com.qq.e.comm.plugin.router.action.ActionResult;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ViewHandler extends ActionProcessor {

    private static final String TAG = "b";

    /**
     * Supplies the raw ad configuration included in every view description.
     */
    protected final AdData adModel;

    public ViewHandler(AdData model) {
        this.adModel = model;
    }

    /**
     * Builds the reply for the fourth action name handle recognizes; handle returns it unchanged.
     */
    protected abstract ActionResult<String> buildResponse();

    /**
     * Called by reportClick with the event name and time delta read from the request.
     */
    protected abstract void onReport(View view, String event, long timeDelta);

    /**
     * Supplies the attribute object nested under data. A JSONException thrown here makes
     * collectViewInfo log and return a null-valued result.
     */
    protected abstract JSONObject buildViewJson(View view) throws JSONException;

    /**
     * Searches from the given view with ViewUtils.findView, passing its context and 100, and
     * describes the view that comes back. A null input and a null search result both yield a
     * null-valued result.
     */
    protected ActionResult<String> collectViewTree(View view) {
        return view == null
                ? new ActionResult<String>((String) null)
                : collectViewInfo(ViewUtils.findView(view.getContext(), view, 100));
    }

    /**
     * The reply holds a code of 0 and a data object with the view attributes and the raw ad
     * config. A JSONException at any step falls through to a null-valued result, never a partial
     * object.
     */
    protected ActionResult<String> collectViewInfo(View view) {
        if (view == null) {
            return new ActionResult<String>((String) null);
        }
        JSONObject obj = new JSONObject();
        try {
            JsonWrapper context = adModel.getAdConfig();
            JSONObject attr = buildViewJson(view);
            obj.put(decrypt_string.decrypt(new int[]{2987 ,200 ,196 ,207 ,206 }), 0);
            JSONObject data = new JSONObject();
            data.put(decrypt_string.decrypt(new int[]{1322 ,75 ,78 ,99 ,68 ,76 ,69 }), attr);
            data.put(decrypt_string.decrypt(new int[]{24927 ,60 ,57 ,56 }), context.getRaw());
            obj.put(decrypt_string.decrypt(new int[]{28116 ,176 ,181 ,160 ,181 }), data);

            return new ActionResult<String>(obj.toString());
        } catch (JSONException e) {
            Logger.logError(TAG, decrypt_string.decrypt(new int[]{45213 ,245 ,252 ,243 ,249 ,241 ,248 ,218 ,248 ,233 ,203 ,244 ,249 ,248 ,242 ,220 ,249 ,212 ,243 ,251 ,242 }), e);
        }
        return new ActionResult<String>((String) null);
    }

    /**
     * Without parameters the event stays null and the delta 0. With parameters, absent keys give
     * an empty string and 0. The result always holds null, since the outcome is delivered only
     * through onReport.
     */
    protected ActionResult<String> reportClick(View view, JSONObject params) {
        String event = null;
        long delta = 0;
        if (params != null) {
            event = params.optString(decrypt_string.decrypt(new int[]{7455 ,126 ,113 ,107 ,118 ,76 ,111 ,126 ,114 }));
            delta = params.optLong(decrypt_string.decrypt(new int[]{46412 ,63 ,57 ,60 ,60 ,35 ,62 ,56 ,1 ,45 ,62 ,39 ,41 ,56 }));
        }
        Logger.logFormatted(TAG, decrypt_string.decrypt(new int[]{25267 ,219 ,210 ,221 ,215 ,223 ,214 ,252 ,221 ,240 ,223 ,218 ,208 ,216 ,159 ,147 ,192 ,198 ,195 ,195 ,220 ,193 ,199 ,254 ,210 ,193 ,216 ,214 ,199 ,142 ,150 ,192 }), delta);
        onReport(view, event, delta);
        return new ActionResult<String>((String) null);
    }

    /**
     * Wraps the flag in a one-entry JSON object and returns it as a string. If put throws, the
     * result carries null instead.
     */
    public ActionResult<String> buildBoolResult(boolean result) {
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{59421 ,116 ,110 ,75 ,116 ,120 ,106 ,124 ,127 ,113 ,120 ,61 ,39 ,61 }) + result);
        JSONObject obj = new JSONObject();
        try {
            obj.put(decrypt_string.decrypt(new int[]{23319 ,97 ,126 ,114 ,96 ,118 ,117 ,123 ,114 }), result);
        } catch (Exception e) {
            Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{29405 ,180 ,174 ,139 ,180 ,184 ,170 ,188 ,191 ,177 ,184 ,253 ,151 ,142 ,146 ,147 ,152 ,165 ,190 ,184 ,173 ,169 ,180 ,178 ,179 ,253 ,231 ,253 }) + e.getMessage());
            return new ActionResult<String>((String) null);
        }
        return new ActionResult<String>(obj.toString());
    }

    @Override
    public final ActionResult<String> handle(AdWebView webView, ActionRequest request) {
        String action = request.getAction();
        Logger.logMessage(TAG, decrypt_string.decrypt(new int[]{35634 ,90 ,83 ,92 ,86 ,94 ,87 ,115 ,81 ,70 ,91 ,93 ,92 ,18 ,8 ,18 }) + action);
        View currentView = webView.getView();
        // Action names are compared with the constant as receiver, so a null action falls through
        // to the error result.
        if (decrypt_string.decrypt(new int[]{48310 ,209 ,211 ,194 ,224 ,223 ,210 ,211 ,217 ,247 ,210 ,255 ,216 ,208 ,217 }).equals(action)) {
            return collectViewInfo(currentView);
        } else if (decrypt_string.decrypt(new int[]{7448 ,119 ,118 ,91 ,116 ,113 ,123 ,115 }).equals(action)) {
            return reportClick(currentView, request.getParams());
        } else if (decrypt_string.decrypt(new int[]{2525 ,180 ,174 ,139 ,180 ,184 ,170 ,188 ,191 ,177 ,184 }).equals(action)) {
            return collectViewTree(currentView);
        } else if (decrypt_string.decrypt(new int[]{13339 ,105 ,126 ,107 ,119 ,122 ,98 ,77 ,114 ,127 ,126 ,116 }).equals(action)) {
            return buildResponse();
        }
        // Error result with code 1000 and a fixed message for any action not matched above.
        return new ActionResult<String>(1000, decrypt_string.decrypt(new int[]{59224 ,13 ,54 ,43 ,45 ,40 ,40 ,55 ,42 ,44 ,61 ,60 ,120 ,57 ,59 ,44 ,49 ,55 ,54 }));
    }
}
