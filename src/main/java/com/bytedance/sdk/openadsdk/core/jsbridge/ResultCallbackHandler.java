/*
 * Turns a bridge call into a success or failure on a ResultCallback. A code of 200 in the request
 * calls onSuccess, and any other code calls onFailure with that code and a message string read
 * from the request. The reply is an empty JSON object, returned whether or not the callback ran.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.ugeno.ResultCallback;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ResultCallbackHandler extends SyncHandler<JSONObject, JSONObject> {

    private ResultCallback callback;

    public static void register(RequestManager requestManager, ResultCallback callback) {
        ResultCallbackHandler handler = new ResultCallbackHandler(callback);
        requestManager.register(decrypt_string.decrypt(new int[]{23694, 220, 235, 224, 234, 219, 233, 235, 224, 202, 225, 249, 224, 226, 225, 239, 234, 202, 231, 239, 226, 225, 233, 221, 250, 239, 250, 235}), handler);
    }

    public ResultCallbackHandler(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
        dispatchResult(data);
        return createResponse();
    }

    /**
     * A null data or a null callback dispatches nothing.
     */
    private void dispatchResult(JSONObject data) {
        if (data == null) {
            return;
        }
        if (this.callback == null) {
            return;
        }
        // optInt gives 0 for a missing or non-numeric code, so such requests are reported as
        // failures with code 0.
        int code = data.optInt(decrypt_string.decrypt(new int[]{20674, 161, 173, 166, 167}));
        if (code == 200) {
            callback.onSuccess();
        } else {
            // optString returns an empty string when the key is missing.
            String msg = data.optString(decrypt_string.decrypt(new int[]{12527, 138, 157, 157, 128, 157, 162, 156, 136}));
            callback.onFailure(code, msg);
        }
    }

    public JSONObject createResponse() {
        return new JSONObject();
    }
}
