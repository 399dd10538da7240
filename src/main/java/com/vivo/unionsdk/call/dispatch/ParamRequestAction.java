/*
 * Asks SdkManager for a phone-number value when the client is a DelegatingSdk, passing one call
 * parameter, and forwards the returned map unchanged to the call's callback. Other clients get an
 * error log and a two-entry map with fixed values built here. Both paths go through deliverResult,
 * which stops exceptions thrown by the receiving callback, and the outer try logs any other
 * Throwable at debug level.
 */
package com.vivo.unionsdk.call.dispatch;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.client.impl.DelegatingSdk;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class ParamRequestAction implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {
        // The tag is built once here and reused by both log calls in handle.
        final String msgTag = decrypt_string.decrypt(new int[]{35341, 92, 120, 104, 127, 116, 93, 101, 98, 99, 104, 67, 120, 96, 69, 108, 99, 105, 97, 104, 127});
        try {
            if (sdkClient instanceof DelegatingSdk) {
                SdkCallback callback = new SdkCallback() {
                    @Override
                    public void onSdkResult(Map<String, String> result) {
                        deliverResult(result, call);
                    }
                };
                // The anonymous callback forwards whatever map SdkManager reports without
                // inspecting it; only the parameter read by this key is sent with the query.
                SdkManager.getInstance().queryPhoneNum(call.getContext(), call.getCallParams().get(decrypt_string.decrypt(new int[]{35034, 181, 170, 191, 180, 179, 190})), callback);
            } else {
                LOG.e(msgTag, decrypt_string.decrypt(new int[]{37031, 207, 198, 201, 195, 203, 194, 228, 198, 203, 203, 157, 135, 201, 200, 201, 135, 209, 206, 209, 200, 135, 215, 207, 200, 201, 194, 135, 201, 200, 211, 135, 212, 210, 215, 215, 200, 213, 211}));
                Map<String, String> res = new HashMap<>();
                res.put(decrypt_string.decrypt(new int[]{58082, 135, 144, 144, 161, 141, 134, 135}), decrypt_string.decrypt(new int[]{52652, 157}));
                res.put(decrypt_string.decrypt(new int[]{9871, 234, 253, 253, 198, 225, 233, 224}), decrypt_string.decrypt(new int[]{23327, 113, 112, 113, 63, 105, 118, 105, 112, 63, 111, 119, 112, 113, 122, 63, 113, 112, 107, 63, 108, 106, 111, 111, 112, 109, 107}));
                deliverResult(res, call);
            }
        } catch (Throwable t) {
            LOG.d(msgTag, decrypt_string.decrypt(new int[]{57623, 116, 118, 123, 123}), t);
        }
    }

    /**
     * Catches and debug-logs any Throwable from the receiver, so a failing callback cannot escape
     * into SdkManager or into handle.
     */
    private void deliverResult(Map<String, String> result, SdkCall call) {
        try {
            call.getCallback().onSdkResult(result);
        } catch (Throwable t) {
            LOG.d(decrypt_string.decrypt(new int[]{54981, 148, 176, 160, 183, 188, 149, 173, 170, 171, 160, 139, 176, 168, 141, 164, 171, 161, 169, 160, 183}), decrypt_string.decrypt(new int[]{10197, 177, 186, 150, 180, 185, 185, 183, 180, 182, 190}), t);
        }
    }
}
