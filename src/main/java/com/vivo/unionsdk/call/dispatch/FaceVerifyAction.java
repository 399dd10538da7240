/*
 * Runs a face-verification query when the client is a DelegatingSdk and hands the outcome back
 * through the call's own callback as a two-entry string map. Other clients get an immediate reply
 * built from fixed numbers instead of a query. Both paths end in reportFaceResult, which turns the
 * numbers into text. Any Throwable on either path is logged at debug level and not rethrown.
 */
package com.vivo.unionsdk.call.dispatch;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.client.impl.DelegatingSdk;
import com.vivo.unionsdk.open.FaceVerifyCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class FaceVerifyAction implements CallHandler {
    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {
        try {
            if (sdkClient instanceof DelegatingSdk) {
                // The anonymous callback captures the final call, so the result SdkManager reports
                // is routed back to this same caller.
                FaceVerifyCallback callback = new FaceVerifyCallback() {
                    @Override
                    public void onGetFaceVerifyResult(int flag, long future) {
                        reportFaceResult(flag, future, call);
                    }
                };
                SdkManager.getInstance().queryFaceVerify(call.getContext(), callback);
            } else {
                LOG.e(decrypt_string.decrypt(new int[]{10252, 93, 121, 105, 126, 117, 74, 109, 111, 105, 90, 105, 126, 101, 106, 117, 68, 109, 98, 104, 96, 105, 126}), decrypt_string.decrypt(new int[]{15020, 196, 205, 194, 200, 192, 201, 239, 205, 192, 192, 150, 140, 194, 195, 194, 140, 218, 197, 218, 195, 140, 220, 196, 195, 194, 201, 140, 194, 195, 216, 140, 223, 217, 220, 220, 195, 222, 216}));
                // The fallback reports flag 2 and a zero second value, so a non-delegating caller
                // still gets exactly one reply.
                reportFaceResult(2, 0L, call);
            }
        } catch (Throwable t) {
            LOG.d(decrypt_string.decrypt(new int[]{4569, 136, 172, 188, 171, 160, 159, 184, 186, 188, 143, 188, 171, 176, 191, 160}), decrypt_string.decrypt(new int[]{940, 207, 205, 192, 192}), t);
        }
    }

    private void reportFaceResult(int flag, long future, SdkCall call) {
        try {
            // Keys come from decrypt_string.decrypt on each call, and values are the decimal text
            // of the numbers, e.g. flag 2 becomes "2".
            Map<String, String> result = new HashMap<>();
            result.put(decrypt_string.decrypt(new int[]{47306, 184, 175, 190, 137, 165, 174, 175}), String.valueOf(flag));
            result.put(decrypt_string.decrypt(new int[]{47694, 58, 39, 35, 43}), String.valueOf(future));
            call.getCallback().onSdkResult(result);
        } catch (Throwable t) {
            LOG.d(decrypt_string.decrypt(new int[]{7253, 4, 32, 48, 39, 44, 19, 52, 54, 48, 3, 48, 39, 60, 51, 44}), decrypt_string.decrypt(new int[]{30896, 212, 223, 243, 209, 220, 220, 210, 209, 211, 219}), t);
        }
    }
}
