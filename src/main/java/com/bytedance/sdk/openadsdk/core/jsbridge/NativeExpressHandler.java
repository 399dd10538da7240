/*
 * Synchronous bridge handler that answers each call with AdJsonBuilder.filterByKeys applied to the
 * JSON object captured at registration and the call's params. One instance is registered and
 * serves every call.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.nativeexpress.json.AdJsonBuilder;
import com.common.decrypt_string;

import org.json.JSONObject;

public class NativeExpressHandler extends SyncHandler<JSONObject, JSONObject> {

    private JSONObject params;

    public NativeExpressHandler(JSONObject params) {
        this.params = params;
    }

    public static void register(RequestManager manager, JSONObject params) {
        NativeExpressHandler expressHandler = new NativeExpressHandler(params);
        manager.register(decrypt_string.decrypt(new int[]{57531,220,222,207,255,218,207,218}), expressHandler);
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        // The method argument shadows the field, so this.params is the registered object and
        // params is the incoming request.
        return AdJsonBuilder.filterByKeys(this.params, params);
    }
}
