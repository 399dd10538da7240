/*
 * Runs the session's close action as a synchronous handler. register creates one CloseHandler with
 * a weak reference to the AdSession and registers that single instance under a name decoded at
 * runtime. handle ignores the request body and calls close on the session if it is still alive. It
 * always returns an empty JSON object, so callers cannot tell whether close ran.
 */
package com.bytedance.sdk.openadsdk.dr.handler;

import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 关闭
 */
public class CloseHandler extends SyncHandler<JSONObject, JSONObject> {

    public static void register(RequestManager manager, final AdSession deviceStatusUtils) {
        CloseHandler handler = new CloseHandler(deviceStatusUtils);
        manager.register(decrypt_string.decrypt(new int[]{
                59027,
                252,
                227,
                246,
                253,
                195,
                255,
                242,
                234,
                242,
                241,
                255,
                246
        }), handler);
    }

    /**
     * Weak so that the registered handler does not keep the session alive by itself.
     */
    private WeakReference<AdSession> ref;

    @Override
    public JSONObject handle(JSONObject request, RequestContext context)
            throws Exception {
        JSONObject json = new JSONObject();
        // The reference is read once for this check and again below. The second null check covers
        // the session being collected between the two reads.
        if (ref == null || ref.get() == null) return json;
        AdSession status = ref.get();
        if (status == null) return json;
        status.close();
        return json;
    }

    public CloseHandler(AdSession deviceStatusUtils) {
        ref = new WeakReference<>(deviceStatusUtils);
    }
}
