/*
 * Answers a bridge query with a fresh JSON object that the ad session fills in through fillInfo.
 * register binds one instance to a single name. The session is held weakly, so once it has been
 * collected each query gets an empty object rather than an error.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class InfoQueryHandler extends SyncHandler<JSONObject, JSONObject> {

    public static void register(RequestManager requestManager, AdSession core) {
        InfoQueryHandler handler = new InfoQueryHandler(core);
        requestManager.register(decrypt_string.decrypt(new int[]{5698, 43, 49, 18, 48, 39, 18, 46, 35, 59, 35, 32, 46, 39}), handler);
    }

    private WeakReference<AdSession> coreRef;

    @Override
    public JSONObject handle(JSONObject jsonObject, RequestContext requestContext) throws Exception {
        JSONObject retInfo = new JSONObject();
        // get() is called again below because the referent can be cleared between the two reads;
        // the inner null check covers that gap.
        if (coreRef != null && coreRef.get() != null) {
            AdSession core = coreRef.get();
            if (core != null) {
                core.fillInfo(retInfo);
            }
        }
        return retInfo;
    }

    public InfoQueryHandler(AdSession core) {
        coreRef = new WeakReference<AdSession>(core);
    }
}
