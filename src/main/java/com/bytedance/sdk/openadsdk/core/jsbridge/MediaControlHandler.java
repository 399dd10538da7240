/*
 * Handles a bridge request that plays or pauses the ad session's media. register installs a
 * factory, so each task it creates wraps the same session through its own weak reference.
 * onExecute logs the request in debug mode. It ends with finishWithNull when the session has been
 * collected or no JSON arrived; otherwise it dispatches on an integer field and then reports
 * success with an empty object.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class MediaControlHandler extends CallbackTask<JSONObject, JSONObject> {

    /**
     * The session parameter is final so the anonymous factory can capture it; every task the
     * factory creates shares that one session.
     */
    public static void register(RequestManager requestManager, final AdSession session) {
        requestManager.register(decrypt_string.decrypt(new int[]{61032, 27, 0, 7, 31, 41, 24, 24, 44, 13, 28, 9, 1, 4, 39, 26, 56, 26, 1, 30, 9, 11, 17, 44, 1, 9, 4, 7, 15}), new CallbackTask.Factory() {
            @Override
            public CallbackTask create() {
                return new MediaControlHandler(session);
            }
        });
    }


    private WeakReference<AdSession> coreRef;

    public MediaControlHandler(AdSession core) {
        coreRef = new WeakReference<AdSession>(core);
    }

    @Override
    protected void onExecute(JSONObject jsonObject, RequestContext requestContext) throws Exception {
        String tag = decrypt_string.decrypt(new int[]{32033, 114, 73, 78, 86, 96, 81, 81, 101, 68, 85, 64, 72, 77, 110, 83, 113, 83, 72, 87, 64, 66, 88, 101, 72, 64, 77, 78, 70, 108, 68, 85, 73, 78, 69});
        // The request is logged only in debug mode, and a null request is logged with a fixed
        // placeholder instead of calling toString on it.
        if(AdSdkManager.getInstance().isDebugMode())
            Logger.info(tag, decrypt_string.decrypt(new int[]{46328, 163, 178, 171, 186, 213, 170, 189, 169, 165, 216, 142, 157, 138, 139, 145, 151, 150, 194, 216, 203, 216, 156, 153, 140, 153, 197}) + (jsonObject != null ? jsonObject.toString() : decrypt_string.decrypt(new int[]{60406})));

        if (coreRef == null) {
            return;
        }

        AdSession core = coreRef.get();
        if (core == null) {
            finishWithNull();
            return;
        }

        if (jsonObject == null) {
            finishWithNull();
            return;
        }

        // optInt yields 0 when the field is missing or not numeric, so such a request triggers
        // neither branch below yet still succeeds.
        int type = jsonObject.optInt(decrypt_string.decrypt(new int[]{38614, 165, 190, 185, 161, 137, 178, 191, 183, 186, 185, 177, 137, 165, 162, 175, 186, 179}));
        if (type == 1) {
            core.play();
            Logger.info(tag, decrypt_string.decrypt(new int[]{25307, 136, 179, 180, 172, 154, 171, 171, 159, 190, 175, 186, 178, 183, 148, 169, 139, 169, 178, 173, 186, 184, 162, 159, 178, 186, 183, 180, 188, 150, 190, 175, 179, 180, 191, 251, 168, 179, 180, 172, 154, 171, 171, 159, 190, 175, 186, 178, 183, 159, 178, 186, 183, 180, 188, 251}));
        } else if (type == 2) {
            core.pause();
            Logger.info(tag, decrypt_string.decrypt(new int[]{44564, 71, 124, 123, 99, 85, 100, 100, 80, 113, 96, 117, 125, 120, 91, 102, 68, 102, 125, 98, 117, 119, 109, 80, 125, 117, 120, 123, 115, 89, 113, 96, 124, 123, 112, 52, 103, 124, 123, 99, 85, 100, 100, 68, 102, 125, 98, 117, 119, 109, 80, 125, 117, 120, 123, 115, 52}));
        }
        // Any other type, for example 3, falls through to here and is acknowledged with an empty
        // object without touching the session.
        onSuccess(new JSONObject());
    }

    @Override
    protected void onCancel() {

    }
}
