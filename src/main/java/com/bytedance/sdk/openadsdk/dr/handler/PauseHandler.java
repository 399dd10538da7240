/*
 * Runs the session's pause action as a synchronous handler, in the same way as the close handler.
 * register builds one PauseHandler with a weak reference to the AdSession and registers that
 * single instance under a name decoded at runtime. handle ignores the request body and calls pause
 * on the session if it is still alive. It always returns an empty JSON object, so the caller gets
 * the same reply whether or not pause ran.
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
 * 暂停
 */
public class PauseHandler extends SyncHandler<JSONObject, JSONObject> {

    public static void register(RequestManager manager, final AdSession deviceStatusUtils) {
        PauseHandler handler = new PauseHandler(deviceStatusUtils);
        manager.register(decrypt_string.decrypt(new int[]{
                48151,
                101,
                114,
                96,
                118,
                101,
                115,
                71,
                123,
                118,
                110,
                86,
                112,
                118,
                126,
                121
        }), handler);
    }

    /**
     * Weak so that the single registered handler does not keep the session alive.
     */
    private WeakReference<AdSession> ref;

    @Override
    public JSONObject handle(JSONObject request, RequestContext context)
            throws Exception {


        JSONObject json = new JSONObject();
        // The reference is read here and again below. The second check covers collection between
        // the two reads.
        if (ref == null || ref.get() == null) return json;
        AdSession status = ref.get();
        if (status == null) return json;
        status.pause();
        return json;
    }

    public PauseHandler(AdSession deviceStatusUtils) {
        ref = new WeakReference<>(deviceStatusUtils);
    }
}
