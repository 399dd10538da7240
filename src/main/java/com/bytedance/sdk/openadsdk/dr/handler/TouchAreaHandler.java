/*
 * Passes a touch region from a request to the AdSession. register creates one TouchAreaHandler
 * with a weak session reference and registers it under a name decoded at runtime. handle reads a
 * nested JSON object holding four coordinates, plus one integer from the top-level request, and
 * calls onTouchArea with them. It returns an empty JSON object in every case, including when the
 * session, request or nested object is missing. Callers therefore get no sign of whether the call
 * reached the session.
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
 * 获取ontouchevent 点击区域
 */

public class TouchAreaHandler extends SyncHandler<JSONObject, JSONObject> {


    public static void register(RequestManager manager, final AdSession deviceStatusUtils) {
        TouchAreaHandler handler = new TouchAreaHandler(deviceStatusUtils);
        manager.register(decrypt_string.decrypt(new int[]{
                12382,
                45,
                42,
                63,
                44,
                42,
                8,
                55,
                58,
                59,
                49,
                10,
                44,
                63,
                48,
                45,
                56,
                49,
                44,
                51
        }), handler);
    }

    /**
     * Weak so the single registered handler does not keep the session alive.
     */
    private WeakReference<AdSession> ref;

    @Override
    public JSONObject handle(JSONObject request, RequestContext context)
            throws Exception {
        JSONObject json = new JSONObject();

        // The guards run in order: first a collected session, then a null request. Both return the
        // same empty object.
        if (ref == null || ref.get() == null) return json;
        if (request == null) return json;

        AdSession status = ref.get();
        if (status == null) return json;
        // The nested object is read under a decoded key. optJSONObject returns null when the key
        // is missing or its value is not an object, which ends the call at the next check.
        JSONObject data = request.optJSONObject(decrypt_string.decrypt(new int[]{
                17109,
                163,
                188,
                177,
                176,
                186,
                156,
                187,
                179,
                186
        }));

        if (data == null) return json;
        // optDouble returns NaN for a missing or non-numeric key, and a cast to float keeps NaN.
        // An absent coordinate therefore reaches onTouchArea as Float.NaN, not 0. The same holds
        // for the other three coordinates.
        float sX = (float) data.optDouble(decrypt_string.decrypt(new int[]{
                34565,
                113,
                106,
                93
        }));
        float sY = (float) data.optDouble(decrypt_string.decrypt(new int[]{
                28274,
                6,
                29,
                43
        }));
        float eX = (float) data.optDouble(decrypt_string.decrypt(new int[]{
                50576,
                224,
                249,
                230,
                255,
                228,
                200
        }));
        float eY = (float) data.optDouble(decrypt_string.decrypt(new int[]{
                14104,
                104,
                113,
                110,
                119,
                108,
                65
        }));
        // Read from the top-level request, not the nested object. optInt defaults to 0, so a
        // request that carries only the nested coordinates passes type 0.
        int type = request.optInt(decrypt_string.decrypt(new int[]{
                58706,
                54,
                39,
                32,
                51,
                38,
                59,
                61,
                60
        }));

        // Coordinates are passed in the order sX, sY, eX, eY, followed by type. No range or
        // ordering check is made between start and end values.
        status.onTouchArea(sX, sY, eX, eY, type);

        return json;
    }

    public TouchAreaHandler(AdSession deviceStatusUtils) {
        ref = new WeakReference<>(deviceStatusUtils);
    }
}
