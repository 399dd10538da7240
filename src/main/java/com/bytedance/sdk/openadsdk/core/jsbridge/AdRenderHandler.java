/*
 * Receives ad JSON from a bridge call and turns it into an AdData. If the parsed data has no card
 * info, it builds one from the config holder's JSON, then hands the data to the AdSession host
 * together with a dynamic type read from the same JSON. register installs a factory, so each call
 * gets a fresh handler that holds only a weak reference to the host. After the host is updated,
 * the call reports success with a 200 code. If the host has been collected, the call finishes with
 * null, and the other early exits send no reply at all.
 */
package com.bytedance.sdk.openadsdk.core.jsbridge;

import com.bytedance.sdk.component.core.CallbackTask;
import com.bytedance.sdk.component.core.RequestContext;
import com.bytedance.sdk.component.core.RequestManager;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdParser;
import com.bytedance.sdk.openadsdk.core.AdSdkManager;
import com.bytedance.sdk.openadsdk.core.AdSession;
import com.bytedance.sdk.openadsdk.core.config.AdConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.ugeno.slot.ConfigHolder;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 解析广告数据并交给宿主处理
 */
public class AdRenderHandler extends CallbackTask<JSONObject, JSONObject> {

    /**
     * Weak so a pending handler does not keep the session alive; a collected session is detected
     * in onExecute.
     */
    private WeakReference<AdSession> hostRef;

    public static void register(RequestManager requestManager, AdSession host) {
        // The factory captures host, so every handler it creates points to the same session.
        CallbackTask.Factory factory = new CallbackTask.Factory() {

            @Override
            public CallbackTask create() {
                return new AdRenderHandler(host);
            }
        };
        requestManager.register(decrypt_string.decrypt(new int[]{16992, 3, 15, 13, 13, 15, 14, 35, 15, 14, 22, 5, 18, 20}), factory);
    }

    public AdRenderHandler(AdSession host) {
        this.hostRef = new WeakReference<>(host);
    }

    @Override
    protected void onExecute(JSONObject args, RequestContext context) throws Exception {
        // The message, including args.toString(), is built only when logging is enabled.
        if (AdSdkManager.getInstance().isLogEnabled()) {
            String msg = decrypt_string.decrypt(new int[]{12257, 186, 171, 178, 163, 204, 179, 164, 176, 188, 193, 151, 132, 147, 146, 136, 142, 143, 219, 193, 210, 193, 133, 128, 149, 128, 220}) +
                    ((args == null) ? decrypt_string.decrypt(new int[]{30413}) : args.toString());
            Logger.debug(decrypt_string.decrypt(new int[]{49123, 176, 134, 141, 135, 160, 140, 142, 142, 134, 145, 128, 134, 175, 130, 141, 135, 138, 141, 132, 179, 130, 132, 134, 174, 134, 151, 130}), msg);
        }
        WeakReference<AdSession> hostRef = this.hostRef;
        if (hostRef == null) {
            return;
        }
        AdSession host = hostRef.get();
        if (host == null) {
            // A collected host ends the call with null instead of leaving it pending.
            finishWithNull();
            return;
        }
        // A null args or a null parse result returns without a callback and without updating the
        // host.
        if (args == null) {
            return;
        }
        AdData adInfo = AdParser.parse(args);
        // optInt yields -1 when the key is absent or not numeric.
        int dynamicType = args.optInt(decrypt_string.decrypt(new int[]{58507, 225, 212, 231, 226, 253, 238, 212, 248, 234, 234, 248, 212, 251, 234, 249, 234, 230, 212, 226, 229, 255, 238, 249, 234, 232, 255, 226, 228, 229, 212, 255, 242, 251, 238}), -1);
        if (adInfo == null) {
            return;
        }
        // Card info is filled in only when the parser left it empty, so existing card info is
        // kept.
        if (adInfo.getCardInfo() == null) {
            ConfigHolder configHolder = adInfo.getConfigHolder();
            if (configHolder != null) {
                JSONObject dynamicConfig = configHolder.getConfigJson();
                if (dynamicConfig != null) {
                    adInfo.setCardInfo(AdConfig.fromJson(dynamicConfig));
                }
            }
        }
        // The host is updated before the reply is built; if put or onSuccess throws, the message
        // is logged and no success is sent.
        host.updateAdData(adInfo, dynamicType);
        try {
            JSONObject code = new JSONObject();
            code.put(decrypt_string.decrypt(new int[]{15292, 223, 211, 216, 217}), 200);
            onSuccess(code);
        } catch (Exception e) {
            Logger.info(decrypt_string.decrypt(new int[]{7008, 24, 5, 1, 19, 25}), e.getMessage());
        }
    }

    @Override
    protected void onCancel() {
        // 当前不处理
    }
}
