/*
 * Synchronous bridge handler that, on each call, logs a debug line and passes a state action to a
 * weakly held UgenoStateListener. The reply is a JSON object holding a single boolean: true when
 * onStateAction was invoked, false when the reference is null or its listener has been collected.
 * The stored AdSession is not used by handle.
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

public class StateActionHandler extends SyncHandler<JSONObject, JSONObject> {

    private AdSession target;
    /**
     * Supplied by the caller already wrapped, so this handler never keeps the listener alive.
     */
    private WeakReference<UgenoStateListener> reference;

    public static void register(RequestManager manager, AdSession target, WeakReference<UgenoStateListener> reference) {
        StateActionHandler handler = new StateActionHandler(target, reference);
        manager.register(decrypt_string.decrypt(new int[]{54664,250,237,251,253,229,237,218,237,255,233,250,236,203,231,253,230,252,204,231,255,230}), handler);
    }

    public StateActionHandler(AdSession target, WeakReference<UgenoStateListener> reference) {
        this.target = target;
        this.reference = reference;
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        // Logs on every call, regardless of whether the listener is still present.
        Log.d(decrypt_string.decrypt(new int[]{42030,71,64,90,75,92,79,77,90}), decrypt_string.decrypt(new int[]{9598,23,16,8,17,21,27,68,94,12,27,13,11,19,27,44,27,9,31,12,26,61,17,11,16,10,58,17,9,16}));
        JSONObject jsonObject = new JSONObject();
        if (reference != null && reference.get() != null) {
            // The action is delivered before the reply is built, so a true result means the
            // listener has already handled it.
            reference.get().onStateAction();
            jsonObject.put(decrypt_string.decrypt(new int[]{51236,87,81,71,71,65,87,87}), true);
        } else {
            jsonObject.put(decrypt_string.decrypt(new int[]{51236,87,81,71,71,65,87,87}), false);
        }
        return jsonObject;
    }

}
