/*
 * Opens the current ad's link for each request. register installs a factory that creates a new
 * OpenLinkHandler per call, and all of them weakly share one AdSession. onExecute ignores the
 * request body and fetches the ad data from the session. It passes that data, with the context
 * taken from the RequestContext, to AdActionLauncher.reportAndOpen. If the session is gone or has
 * no ad, it returns without sending any result.
 */
package com.bytedance.sdk.openadsdk.dr.handler;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdActionLauncher;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OpenLinkHandler extends CallbackTask<JSONObject, JSONObject> {
    private WeakReference<AdSession> ref;

    public static void register(RequestManager manager, final AdSession deviceStatusUtils) {
        CallbackTask.Factory factory = new CallbackTask.Factory() {
            @Override
            public CallbackTask create() {
                return new OpenLinkHandler(deviceStatusUtils);
            }
        };

        // Registered under the name that decrypt_string.decrypt produces from the int array.
        manager.register(decrypt_string.decrypt(new int[]{
                58080,
                143,
                144,
                133,
                142,
                176,
                146,
                137,
                150,
                129,
                131,
                153
        }), factory);
    }

    public OpenLinkHandler(AdSession deviceStatusUtils) {
        ref = new WeakReference<>(deviceStatusUtils);
    }

    @Override
    protected void onExecute(JSONObject request, RequestContext context) throws Exception {
        // Each of these early returns ends the call silently; nothing is signalled back to the
        // caller.
        if (ref == null) return;
        AdSession status = ref.get();
        if (status == null) return;
        AdData response = status.getAd();
        if (response == null) return;
        // reportAndOpen receives the whole AdData, not a single field of it.
        AdActionLauncher.reportAndOpen(context.getContext(), response);
    }

    @Override
    protected void onCancel() {

    }
}
