/*
 * Synchronous bridge handler that applies a scale factor from the request to a weakly held
 * AdSession. The response is always an empty JSON object, whether or not a scale was applied.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.core.SyncHandler;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class ScaleHandler extends SyncHandler<JSONObject, JSONObject> {

    private WeakReference<AdSession> targetRef;

    public static void register(RequestManager manager, AdSession target) {
        ScaleHandler handler = new ScaleHandler(target);
        manager.register(decrypt_string.decrypt(new int[]{6849,162,169,160,175,166,164,145,173,160,184,146,177,164,164,165,147,160,181,168,174}), handler);
    }

    public ScaleHandler(AdSession target) {
        targetRef = new WeakReference<>(target);
    }

    @Override
    public JSONObject handle(JSONObject params, RequestContext requestContext) throws Exception {
        // The session may have been collected; the call is then ignored.
        if (targetRef == null || targetRef.get() == null) {
            return new JSONObject();
        }

        // optDouble yields NaN for a missing or non-numeric value, and NaN fails both comparisons
        // below, so nothing is applied.
        float scale = (float) params.optDouble(decrypt_string.decrypt(new int[]{22297,107,120,109,112,118}));
        // Accepted range is (0, 3]: e.g. 1.5 is applied, while 0, -1 or 4 are ignored.
        boolean isValidScale = scale > 0 && scale <= 3f;
        if (isValidScale) {
            targetRef.get().setScale(scale);
        }

        return new JSONObject();
    }
}
