/*
 * Opens an extra page that is configured on the current ad. register gives the manager a factory
 * that creates a new OpenPageHandler per request, each weakly holding the shared AdSession. In
 * debug mode only, onExecute first logs the request text. It then fetches the ad from the session
 * and hands its extra page config, with the request's context, to AdActionLauncher.openPage. The
 * request body is used only for that log line, and a missing session or ad ends the call with no
 * result.
 */
package com.bytedance.sdk.openadsdk.dr.handler;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.device.AdActionLauncher;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class OpenPageHandler extends CallbackTask<JSONObject, JSONObject> {
    private WeakReference<AdSession> ref;

    public static void register(RequestManager manager, final AdSession deviceStatusUtils) {
        CallbackTask.Factory factory = new CallbackTask.Factory() {
            @Override
            public CallbackTask create() {
                return new OpenPageHandler(deviceStatusUtils);
            }
        };

        manager.register(decrypt_string.decrypt(new int[]{
                6491,
                58,
                63,
                18,
                53,
                61,
                52,
                31,
                50,
                58,
                55,
                52,
                60
        }), factory);
    }

    public OpenPageHandler(AdSession deviceStatusUtils) {
        ref = new WeakReference<>(deviceStatusUtils);
    }

    @Override
    protected void onExecute(JSONObject request, RequestContext context) throws Exception {

        // The debug flag is read on every execution, so a change takes effect from the next
        // request.
        if (AdSdkManager.getInstance().isDebugMode()) {

            // The message prefix and the fallback text for a null request are both decoded at
            // runtime. The null branch avoids calling toString on a null request.
            String message = decrypt_string.decrypt(new int[]{
                    24787,
                    136,
                    153,
                    128,
                    145,
                    254,
                    129,
                    150,
                    130,
                    142,
                    243,
                    165,
                    182,
                    161,
                    160,
                    186,
                    188,
                    189,
                    233,
                    243,
                    224,
                    243,
                    183,
                    178,
                    167,
                    178,
                    238
            }) + ((request != null) ? request.toString() : decrypt_string.decrypt(new int[]{40661}));

            // The first argument is the log tag, decoded the same way as the message.
            Logger.debug(decrypt_string.decrypt(new int[]{
                    2218,
                    249,
                    194,
                    197,
                    221,
                    235,
                    206,
                    227,
                    196,
                    204,
                    197,
                    238,
                    195,
                    203,
                    198,
                    197,
                    205,
                    231,
                    207,
                    222,
                    194,
                    197,
                    206
            }), message);

        }

        // Unlike OpenLinkHandler, ref itself is not checked here. The constructor always assigns
        // it, so only the referent can be null.
        AdSession status = ref.get();
        if (status == null) return;
        AdData response = status.getAd();
        if (response == null) return;
        // Only the ad's extra page config is passed, not the whole AdData as in the link handler.
        AdActionLauncher.openPage(context.getContext(), response.getExtraPageConfig());
    }

    @Override
    protected void onCancel() {

    }
}
