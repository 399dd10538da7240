/*
 * Synchronous bridge handler that, on each call, logs a debug line and forwards a show-state
 * notice to a weakly held UgenoStateListener. The reply is a JSON object with one boolean, true
 * when the listener was reached and false otherwise. The AdSession given at registration is stored
 * but not consulted in handle.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import android.util.Log;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.ugeno.loader.UgenoStateListener;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ShowStateHandler extends SyncHandler<JSONObject, JSONObject> {

    private AdSession target;
    /**
     * May itself be null or may have been cleared; both cases produce the false reply.
     */
    private WeakReference<UgenoStateListener> reference;

    public static void register(RequestManager manager, AdSession target, WeakReference<UgenoStateListener> reference) {
        ShowStateHandler handler = new ShowStateHandler(target, reference);
        manager.register(decrypt_string.decrypt(new int[]{62676,164,181,161,167,177,134,177,163,181,166,176,151,187,161,186,160,144,187,163,186}), handler);
    }

    public ShowStateHandler(AdSession target, WeakReference<UgenoStateListener> reference) {
        this.target = target;
        this.reference = reference;
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        // Logged on every call, before the listener is checked.
        Log.d(decrypt_string.decrypt(new int[]{22682,243,244,238,255,232,251,249,238}), decrypt_string.decrypt(new int[]{33495,167,182,162,164,178,133,178,160,182,165,179,148,184,162,185,163,147,184,160,185,237,247}));
        JSONObject jsonObject = new JSONObject();
        // onShowState runs only while the listener is still reachable, and the boolean written
        // below tells the caller whether it ran.
        if (reference != null && reference.get() != null) {
            reference.get().onShowState();
            jsonObject.put(decrypt_string.decrypt(new int[]{11057,66,68,82,82,84,66,66}), true);
        } else {
            jsonObject.put(decrypt_string.decrypt(new int[]{11057,66,68,82,82,84,66,66}), false);
        }
        // Always non-null, unlike handlers that return null.
        return jsonObject;
    }

}
