/*
 * Asks SdkManager to update dynamic shortcuts for a DelegatingSdk client and relays the status
 * code it reports to the call's callback as a one-entry map. The on/off value is read from a call
 * parameter as a boolean. Other clients get the same kind of map right away with code -3, the same
 * value GameTaskListenerAction sends for non-delegating clients.
 */
package com.vivo.unionsdk.call.dispatch;

import com.common.decrypt_string;
import com.vivo.unionsdk.client.impl.DelegatingSdk;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.open.DynamicShortcutsCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;
import java.util.Map;

public class ShortcutStatusAction implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {

        // The callback captures the final call, so each status SdkManager reports reaches this
        // same caller, with the code as decimal text, e.g. 1 becomes "1".
        DynamicShortcutsCallback mDynamicShortcutsCallback = new DynamicShortcutsCallback() {
            @Override
            public void onDynamicShortcutsStatus(int code) {

                Map<String, String> res = new HashMap<>();
                String codeValue = String.valueOf(code);
                res.put(decrypt_string.decrypt(new int[]{17822, 237, 234, 255, 234, 235, 237}), codeValue);
                call.getCallback().onSdkResult(res);
            }
        };

        if (sdkClient instanceof DelegatingSdk) {
            // Helpers.stringToBoolean is given true as its default, so the update is requested
            // with true unless the parameter converts to false.
            boolean dynamicflag =
                    Helpers.stringToBoolean(call.getCallParams().get(decrypt_string.decrypt(new int[]{39976, 94, 65, 91, 65, 74, 65, 68, 65, 92, 81})), true);
            SdkManager.getInstance().updateDynamicShortcuts(call.getContext(), dynamicflag, mDynamicShortcutsCallback);
            String dynamicflagString = String.valueOf(dynamicflag);
            LOG.d(decrypt_string.decrypt(new int[]{9637, 225, 220, 203, 196, 200, 204, 198, 246, 205, 202, 215, 209, 198, 208, 209, 214, 230, 196, 201, 201, 237, 196, 203, 193, 201, 192, 215}), decrypt_string.decrypt(new int[]{33837, 94, 72, 89, 105, 84, 67, 76, 64, 68, 78, 126, 69, 66, 95, 89, 78, 88, 89, 94, 13, 91, 68, 94, 68, 79, 68, 65, 68, 89, 84, 13}) + dynamicflagString);
        } else {
            Map<String, String> res = new HashMap<>();
            // -3 is sent as the text "-3" under the same kind of single-entry map the callback
            // builds.
            String codeValue = String.valueOf(-3);
            res.put(decrypt_string.decrypt(new int[]{10945, 178, 181, 160, 181, 180, 178}), codeValue);
            call.getCallback().onSdkResult(res);
        }
    }
}
