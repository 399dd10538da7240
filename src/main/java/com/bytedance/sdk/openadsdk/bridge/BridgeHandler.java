/*
 * Lets other SDK code reach the methods registered on the published bridge. applyResponse calls id
 * 1 to rewrite a request URL and add headers, while sendPayload calls id 2 and sendJson calls id
 * 3, each with an encoded string in a one-entry map. Each method looks up the bridge through
 * BridgeManager.getBridge and does nothing when none is published.
 */
package com.bytedance.sdk.openadsdk.bridge;

import android.text.TextUtils;

import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.utils.StringCodec;
import com.bytedance.sdk.openadsdk.core.model.Payload;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class BridgeHandler extends AbstractBridge {
    /**
     * The currently published bridge. BridgeManager.registerMethods sets it and clearBridge resets
     * it to null.
     */
    public static MethodBridge bridge;

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{16431, 65, 74, 91});
    }

    /**
     * Expects the id-1 method to return a map holding an optional replacement URL and an optional
     * header map. The original url is kept when the bridge, the map or the replacement is missing
     * or empty, and each header is added to baseRequest.
     */
    public static String applyResponse(BaseRequest baseRequest, String url) {
        MethodBridge methodBridge = BridgeManager.getBridge(decrypt_string.decrypt(new int[]{51578, 20, 31, 14}));
        if (methodBridge == null) {
            return url;
        }

        Map<String, Object> response = methodBridge.call(1, url);
        if (response == null) {
            return url;
        }

        String resultUrl = (String) response.get(decrypt_string.decrypt(new int[]{24009, 188, 187, 165}));
        if (!TextUtils.isEmpty(resultUrl)) {
            url = resultUrl;
        }

        Map<String, String> headers = (Map<String, String>) response.get(decrypt_string.decrypt(new int[]{39994, 82, 95, 91, 94, 95, 72}));
        if (headers == null) {
            return url;
        }

        Set<String> keySet = headers.keySet();
        for (String key : keySet) {
            baseRequest.addHeader(key, headers.get(key));
        }
        return url;
    }

    public static void sendPayload(Payload payload) {
        try {
            MethodBridge methodBridge = BridgeManager.getBridge(decrypt_string.decrypt(new int[]{29651, 189, 182, 167}));
            if (methodBridge == null) {
                return;
            }

            // A null payload throws here and, like every other error in this method, is swallowed.
            String payloadJson = StringCodec.encode(payload.getContent().toString()).toString();
            Map<String, String> data = new HashMap<>();
            data.put(decrypt_string.decrypt(new int[]{48350, 188, 177, 186, 167}), payloadJson);
            methodBridge.call(2, data);
        } catch(Throwable ignored) { }
    }

    public static void sendJson(JSONObject json) {
        try {
            MethodBridge methodBridge = BridgeManager.getBridge(decrypt_string.decrypt(new int[]{4648, 70, 77, 92}));
            if (methodBridge == null || json == null) {
                return;
            }
            String jsonStr = StringCodec.encode(json.toString()).toString();
            Map<String, String> data = new HashMap<>();
            data.put(decrypt_string.decrypt(new int[]{51421, 191, 178, 185, 164}), jsonStr);
            methodBridge.call(3, data);
        } catch (Throwable ignored) {}
    }
}
