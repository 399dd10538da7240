/*
 * Routes both JSON bridge messages and bridge URIs. route parses a JSON message, checks its
 * protocol field and builds an ActionRequest. navigate parses a bridge URI with parseRequest,
 * replies to the page through sendResult, and then handles the request. handleRequest sends
 * requests whose host equals one reserved name to the action handlers, expanding one batch action
 * into a request per array element. Any other host goes to the processor registered for it. A
 * missing handler or processor is reported back to the page as a HANDLER_NOT_FOUND event.
 */
package com.qq.e.comm.plugin.router.action;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.webview.AdWebView;
import com.qq.e.comm.plugin.download.action.ActionHandler;
import com.qq.e.comm.plugin.download.action.ActionProcessor;
import com.qq.ads.comm.plugin.util.CacheKeyUtil;
import com.qq.ads.comm.plugin.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRouter extends BaseRouter {

    public JsonRouter(AdWebView host) {
        super(host);
    }

    /**
     * The handler is looked up by action name. An empty or unknown action produces a failure event
     * to the page rather than an exception.
     */
    private void dispatchRequest(ActionRequest action) {
        ActionHandler actionHandler = handlers.find(action.getAction());
        if (actionHandler != null) {
            actionHandler.handle(host, action);
        } else {
            reportEvent(new ActionEvent(action, ActionEvent.FailureType.HANDLER_NOT_FOUND, decrypt_string.decrypt(new int[]{51784, 29, 38, 59, 61, 56, 56, 39, 58, 60, 45, 44, 104, 41, 43, 60, 33, 39, 38, 105}), 0));
        }
    }

    /**
     * data must be a JSON array of objects, and each element becomes its own request with a fixed
     * host and the shared batch timestamp. If an element is not an object, getJSONObject throws
     * and the loop stops. Earlier elements stay dispatched and later ones are skipped.
     */
    private void processBatch(String data, long timestamp) {
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String action = jsonObject.optString(decrypt_string.decrypt(new int[]{43162, 251, 249, 238, 243, 245, 244}));
                String target = jsonObject.optString(decrypt_string.decrypt(new int[]{36357, 102, 100, 105, 105, 103, 100, 102, 110, 76, 97}));
                JSONObject params = jsonObject.optJSONObject(decrypt_string.decrypt(new int[]{36059, 171, 186, 169, 186, 182, 168}));
                dispatchRequest(new ActionRequest(decrypt_string.decrypt(new int[]{50742}), action, target, params, timestamp));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null request counts as success with null data, so navigate with an unparseable URI returns
     * quietly.
     */
    private ActionResult<String> handleRequest(ActionRequest request) {
        if (request == null) {
            return new ActionResult<String>((String) null);
        }

        String host = request.getHost();
        if (decrypt_string.decrypt(new int[]{11174, 210, 195, 203, 214, 202, 199, 210, 195}).equals(host)) {
            String action = request.getAction();
            if (decrypt_string.decrypt(new int[]{12697, 244, 236, 245, 237, 240, 216, 250, 237, 240, 246, 247}).equals(action)) {
                String payload = request.getPayload();
                // The raw payload is preferred as the batch text; otherwise params is serialized
                // back to a string.
                processBatch(TextUtils.isEmpty(payload) ? request.getParams().toString() : request.getPayload(), request.getTimestamp());
                return new ActionResult<String>((String) null);
            } else {
                dispatchRequest(request);
                // Reserved-host requests always report success with null data, whatever the
                // handler itself does.
                return new ActionResult<String>((String) null);
            }
        }

        // For any other host, the processor's own result is returned unchanged.
        ActionProcessor handler = processors.find(request.getHost());
        if (handler != null) {
            return handler.handle(this.host, request);
        } else {
            reportEvent(new ActionEvent(request, ActionEvent.FailureType.HANDLER_NOT_FOUND, decrypt_string.decrypt(new int[]{47574, 131, 184, 165, 163, 166, 166, 185, 164, 162, 179, 178, 246, 165, 179, 164, 160, 191, 181, 179, 247}), 0));
        }

        // Reached only when no processor matched, after the failure event has been posted. Code
        // 1000 marks the failure.
        return new ActionResult<String>(1000, decrypt_string.decrypt(new int[]{58599, 178, 137, 148, 146, 151, 151, 136, 149, 147, 130, 131, 199, 148, 130, 149, 145, 142, 132, 130}));
    }

    /**
     * Sends the acknowledgement before the request is handled. There is an empty call when there
     * is no request or no action, otherwise a JSON object carrying the action name. If building
     * the JSON fails, the empty call is still made.
     */
    private void sendResult(ActionRequest action) {
        if (action == null || TextUtils.isEmpty(action.getAction())) {
            callScript();
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(decrypt_string.decrypt(new int[]{16844, 173, 175, 184, 165, 163, 162}), action.getAction());
                callScript(jsonObject.toString());
            } catch (JSONException e) {
                callScript();
                Logger.logException(e.getMessage(), e);
            }
        }
    }

    @Override
    public ActionResult<String> route(String message) {
        Logger.logMessage(decrypt_string.decrypt(new int[]{42631, 210, 233, 205, 244, 197, 245, 238, 227, 224, 226, 170, 237, 244, 215, 245, 232, 234, 247, 243}), message);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Key under which the raw message is attached to the stat reports below.
        String messageKey = decrypt_string.decrypt(new int[]{59671, 122, 100, 112});
        // An unparseable message is reported with type 3 and returned as code -1; a protocol
        // mismatch below uses type 4.
        if (jsonObject == null) {
            StatReporter.report(100292, null, 3, new ReportParams().put(messageKey, message));
            return new ActionResult<String>(-1, decrypt_string.decrypt(new int[]{58611, 186, 157, 133, 146, 159, 154, 151, 211, 158, 150, 128, 128, 146, 148, 150}));
        }

        // optString yields "" for a missing field, so a message without a protocol fails the
        // equals check.
        String protocol = jsonObject.optString(decrypt_string.decrypt(new int[]{14761, 206, 205, 221, 227, 235}));
        if (!decrypt_string.decrypt(new int[]{18638, 137, 138, 154, 132, 189, 140, 188, 167, 170, 169, 171}).equals(protocol)) {
            StatReporter.report(100292, null, 4, new ReportParams().put(messageKey, message));
            return new ActionResult<String>(-1, decrypt_string.decrypt(new int[]{49716, 97, 90, 71, 65, 68, 68, 91, 70, 64, 81, 80, 20, 68, 70, 91, 64, 91, 87, 91, 88}));
        }

        String host = jsonObject.optString(decrypt_string.decrypt(new int[]{10055, 52, 34, 53, 49, 46, 36, 34}));
        String action = jsonObject.optString(decrypt_string.decrypt(new int[]{51224, 121, 123, 108, 113, 119, 118}));
        String data = jsonObject.optString(decrypt_string.decrypt(new int[]{16072, 184, 169, 186, 169, 165, 187}));
        String target = jsonObject.optString(decrypt_string.decrypt(new int[]{5964, 47, 45, 32, 32, 46, 45, 47, 39, 5, 40}));
        // Invalid data JSON is printed and ignored, leaving params empty instead of rejecting the
        // message. The four-argument constructor stamps the current time and leaves payload null.
        JSONObject params = new JSONObject();
        try {
            if (!TextUtils.isEmpty(data)) {
                params = new JSONObject(data);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return handleRequest(new ActionRequest(host, action, target, params));
    }

    @Override
    public void navigate(String urlStr) {

        Uri uri = Uri.parse(urlStr);
        // Non-bridge URLs are ignored entirely, with no acknowledgement and no handling.
        if (!CacheKeyUtil.isBridgeUri(uri)) {
            return;
        }
        ActionRequest action = null;
        try {
            // Any parse error is logged and leaves action null; sendResult and handleRequest both
            // accept null.
            action = parseRequest(uri);
        } catch (Throwable e) {
            Logger.logException(String.format(decrypt_string.decrypt(new int[]{51794, 23, 42, 49, 55, 34, 38, 59, 61, 60, 5, 58, 59, 62, 55, 26, 51, 60, 54, 62, 55, 24, 1, 0, 55, 35, 39, 55, 33, 38, 126, 32, 55, 35, 7, 32, 62, 111, 119, 33}), urlStr), e);
        }
        sendResult(action);
        // The result is discarded, because navigate has no return channel; processors must answer
        // the page themselves.
        handleRequest(action);
    }
}
