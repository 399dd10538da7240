/*
 * Queries a channel value through SdkManager.queryMsChannel for a DelegatingSdk client and passes
 * the resulting map straight to the call's callback. Any other client gets an error log and a
 * locally built two-entry map with fixed values. After that, a fixed two-entry event goes to
 * ReportClient.reportPackage along with the call's context. Because deliverResult keeps a throwing
 * receiver from ending handle early, the report still runs after a failed delivery. The outer
 * catch logs anything else at debug level.
 */
package com.vivo.unionsdk.call.dispatch;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.client.impl.DelegatingSdk;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.v.ReportClient;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class SdkResultAction implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {
        try {
            if (sdkClient instanceof DelegatingSdk) {
                SdkCallback callback = new SdkCallback() {
                    @Override
                    public void onSdkResult(Map<String, String> result) {
                        deliverResult(result, call);
                    }
                };
                SdkManager.getInstance().queryMsChannel(call.getContext(), callback);
            } else {
                // The same int array yields the tag for both log calls in handle, rebuilt on each
                // use.
                LOG.e(decrypt_string.decrypt(new int[]{26248, 217, 253, 237, 250, 241, 197, 251, 203, 224, 233, 230, 230, 237, 228, 192, 233, 230, 236, 228, 237, 250}), decrypt_string.decrypt(new int[]{47489, 233, 224, 239, 229, 237, 228, 194, 224, 237, 237, 187, 161, 239, 238, 239, 161, 247, 232, 247, 238, 161, 241, 233, 238, 239, 228, 161, 239, 238, 245, 161, 242, 244, 241, 241, 238, 243, 245}));
                Map<String, String> res = new HashMap<>();
                res.put(decrypt_string.decrypt(new int[]{16374, 147, 132, 132, 181, 153, 146, 147}), decrypt_string.decrypt(new int[]{34183, 182}));
                res.put(decrypt_string.decrypt(new int[]{48527, 234, 253, 253, 198, 225, 233, 224}), decrypt_string.decrypt(new int[]{56518, 168, 169, 168, 230, 176, 175, 176, 169, 230, 182, 174, 169, 168, 163, 230, 168, 169, 178, 230, 181, 179, 182, 182, 169, 180, 178}));
                // The reply is delivered before reporting, so the caller gets it even if
                // reportPackage later throws, which the outer catch only logs.
                deliverResult(res, call);
                // rep is a separate map from res, so the report carries only its own two fixed
                // entries and none of the reply.
                HashMap<String, String> rep = new HashMap<>();
                rep.put(decrypt_string.decrypt(new int[]{29344, 203, 197, 217}), decrypt_string.decrypt(new int[]{33209, 141, 141, 139}));
                rep.put(decrypt_string.decrypt(new int[]{3573, 135, 144, 134, 128, 153, 129}), decrypt_string.decrypt(new int[]{52555, 102, 122}));
                ReportClient.reportPackage(rep, call.getContext());
            }
        } catch (Throwable t) {
            LOG.d(decrypt_string.decrypt(new int[]{26248, 217, 253, 237, 250, 241, 197, 251, 203, 224, 233, 230, 230, 237, 228, 192, 233, 230, 236, 228, 237, 250}), decrypt_string.decrypt(new int[]{13029, 134, 132, 137, 137}), t);
        }
    }

    private void deliverResult(Map<String, String> result, SdkCall call) {
        try {
            call.getCallback().onSdkResult(result);
        } catch (Throwable t) {
            LOG.d(decrypt_string.decrypt(new int[]{51609, 200, 236, 252, 235, 224, 212, 234, 218, 241, 248, 247, 247, 252, 245, 209, 248, 247, 253, 245, 252, 235}), decrypt_string.decrypt(new int[]{14508, 200, 195, 239, 205, 192, 192, 206, 205, 207, 199}), t);
        }
    }
}
