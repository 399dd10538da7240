/*
 * Synchronous bridge handler that toggles the state of a weakly held AdSession from a boolean in
 * the request. A true value sets the state to false and then calls onTrigger on the session's
 * InteractionListener, if any; a false value sets it to true. It returns an empty object when the
 * session is gone and null otherwise.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.interaction.InteractionListener;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ToggleHandler extends SyncHandler<JSONObject, JSONObject> {

    private WeakReference<AdSession> targetRef;

    public static void register(RequestManager manager, AdSession target) {
        ToggleHandler handler = new ToggleHandler(target);
        manager.register(decrypt_string.decrypt(new int[]{62139,201,222,213,223,222,201,228,217,206,207,207,212,213}), handler);
    }

    public ToggleHandler(AdSession target) {
        targetRef = new WeakReference<>(target);
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        // When the session has been collected the request is ignored and an empty object is
        // returned.
        if (targetRef == null || targetRef.get() == null) {
            return new JSONObject();
        }
        if (targetRef != null && targetRef.get() != null) {
            String name = decrypt_string.decrypt(new int[]{61174,159,133,169,146,159,132,147,149,130,169,146,153,129,152,154,153,151,146});
            try {
                // getBoolean throws when the key is missing or not a boolean (org.json also
                // accepts the strings "true"/"false"); the catch then swallows it and no state
                // changes.
                if (params.getBoolean(name)) {
                    targetRef.get().setState(false);
                    InteractionListener interaction = targetRef.get().getInteraction();
                    // onTrigger is called only after setState(false) and only when the session has
                    // an interaction listener.
                    if (interaction != null) {
                        interaction.onTrigger();
                    }
                } else {
                    targetRef.get().setState(true);
                }
            } catch (Throwable ignored) {
            }
        }
        // Normal calls reply with null, unlike the empty object of the early exit.
        return null;
    }
}
