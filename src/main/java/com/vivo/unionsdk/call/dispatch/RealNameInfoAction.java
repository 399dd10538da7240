/*
 * Queries real-name information directly on the client, with no DelegatingSdk check, and returns
 * the outcome to the call's callback as a string map. Success sends three entries: a first entry
 * set to "true", the approval boolean as text and the mode number as text. Failure sends only one
 * entry, also set to "true".
 */
package com.vivo.unionsdk.call.dispatch;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class RealNameInfoAction implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {
        VivoRealNameInfoCallback callback = new VivoRealNameInfoCallback() {

            @Override
            public void onGetRealNameInfoSucc(boolean approved, int realNameApproveMode) {

                Map<String, String> res = new HashMap<>();
                res.put(decrypt_string.decrypt(new int[]{36866, 113, 119, 97, 97, 103, 113, 113}), String.valueOf(true));
                res.put(decrypt_string.decrypt(new int[]{44684, 229, 255, 222, 233, 237, 224, 194, 237, 225, 233}), String.valueOf(approved));
                res.put(decrypt_string.decrypt(new int[]{31630, 239, 233, 235}), String.valueOf(realNameApproveMode));
                call.getCallback().onSdkResult(res);
            }

            @Override
            public void onGetRealNameInfoFailed() {

                Map<String, String> res = new HashMap<>();
                res.put(decrypt_string.decrypt(new int[]{58493, 14, 8, 30, 30, 24, 14, 14}), String.valueOf(true));
                call.getCallback().onSdkResult(res);
            }
        };
        // The call's context is cast to Activity, so a non-Activity context throws
        // ClassCastException here, and nothing in this handler catches it.
        sdkClient.getRealNameInfo((Activity) call.getContext(), callback);
    }
}
