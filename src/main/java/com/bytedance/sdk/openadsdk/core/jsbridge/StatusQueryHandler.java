/*
 * Answers a synchronous query with one boolean taken from the host's isPaused. The host is read
 * through a weak reference, so the handler does not keep the session alive. If the host is gone,
 * the reply is an empty JSON object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 查询当前状态Handler<p>
 * 作用：查询当前状态
 */
public class StatusQueryHandler extends SyncHandler<JSONObject, JSONObject> {

    private WeakReference<AdSession> hostRef;

    public static void register(RequestManager requestManager, AdSession host) {
        StatusQueryHandler handler = new StatusQueryHandler(host);
        requestManager.register(decrypt_string.decrypt(new int[]{29055, 24, 26, 11, 44, 26, 17, 27, 45, 26, 8, 30, 13, 27, 44, 11, 30, 11, 10, 12}), handler);
    }

    public StatusQueryHandler(AdSession host) {
        this.hostRef = new WeakReference<>(host);
    }

    @Override
    public JSONObject handle(JSONObject data, RequestContext context) throws Exception {
        JSONObject jsonObject = new JSONObject();
        // get() is called again below, and that result is rechecked because the host can be
        // collected between the two calls.
        if (hostRef != null && hostRef.get() != null) {
            AdSession host = hostRef.get();
            if (host != null) {
                boolean paused = host.isPaused();
                jsonObject.put(decrypt_string.decrypt(new int[]{53561, 80, 74, 107, 92, 78, 88, 75, 93}), paused);
            }
        }

        return jsonObject;
    }
}
