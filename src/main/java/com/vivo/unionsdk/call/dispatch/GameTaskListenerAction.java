/*
 * Starts a game task through SdkManager for a DelegatingSdk client and relays the start, end and
 * fail events to the call's callback, one string map per event. Every map holds a first entry
 * whose value names the event, plus the task id. End and fail also add the error code as text. A
 * non-delegating client gets one immediate map with code -3 and no task id, so that caller sees a
 * single reply instead of events.
 */
package com.vivo.unionsdk.call.dispatch;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.client.impl.DelegatingSdk;
import com.vivo.unionsdk.open.GameTaskCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

public class GameTaskListenerAction implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {
        // One callback object serves all three events; it captures the final call, so every event
        // it receives goes to the same caller's callback.
        GameTaskCallback callback = new GameTaskCallback() {

            @Override
            public void onGameTaskStart(String taskId) {
                Map<String, String> res = new HashMap<>();
                res.put(decrypt_string.decrypt(new int[]{13223, 192, 198, 202, 194, 243, 198, 212, 204, 244, 211, 198, 211, 210, 212}),
                        decrypt_string.decrypt(new int[]{55535, 128, 129, 168, 142, 130, 138, 187, 142, 156, 132, 188, 155, 142, 157, 155}));
                res.put(decrypt_string.decrypt(new int[]{33576, 92, 73, 91, 67, 97, 76}), taskId);
                // No try/catch surrounds this delivery, so an exception thrown by the receiver
                // propagates into whatever code fired the event.
                call.getCallback().onSdkResult(res);
            }

            @Override
            public void onGameTaskEnd(String taskId, int errCode) {
                Map<String, String> res = new HashMap<>();
                res.put(decrypt_string.decrypt(new int[]{2553, 158, 152, 148, 156, 173, 152, 138, 146, 170, 141, 152, 141, 140, 138}),
                        decrypt_string.decrypt(new int[]{39926, 153, 152, 177, 151, 155, 147, 162, 151, 133, 157, 179, 152, 146}));
                res.put(decrypt_string.decrypt(new int[]{14843, 143, 154, 136, 144, 178, 159}), taskId);
                // errCode is stored as its decimal text, e.g. 0 becomes "0".
                res.put(decrypt_string.decrypt(new int[]{61034, 24, 15, 11, 25, 5, 4}), String.valueOf(errCode));
                call.getCallback().onSdkResult(res);
            }

            @Override
            public void onGameTaskFail(String taskId, int errCode) {
                Map<String, String> res = new HashMap<>();
                res.put(decrypt_string.decrypt(new int[]{24086, 113, 119, 123, 115, 66, 119, 101, 125, 69, 98, 119, 98, 99, 101}),
                        decrypt_string.decrypt(new int[]{39175, 104, 105, 64, 102, 106, 98, 83, 102, 116, 108, 65, 102, 110, 107}));
                res.put(decrypt_string.decrypt(new int[]{37272, 236, 249, 235, 243, 209, 252}), taskId);
                res.put(decrypt_string.decrypt(new int[]{57378, 80, 71, 67, 81, 77, 76}), String.valueOf(errCode));
                call.getCallback().onSdkResult(res);
            }
        };

        if (sdkClient instanceof DelegatingSdk) {
            SdkManager.getInstance().startGameTask(call.getContext(), callback);
        } else {
            Map<String, String> res = new HashMap<>();
            res.put(decrypt_string.decrypt(new int[]{46287, 168, 174, 162, 170, 155, 174, 188, 164, 156, 187, 174, 187, 186, 188}),
                    decrypt_string.decrypt(new int[]{36153, 86, 87, 126, 88, 84, 92, 109, 88, 74, 82, 127, 88, 80, 85}));
            // -3 is sent as the text "-3", and unlike the event maps no task id entry is added on
            // this path.
            res.put(decrypt_string.decrypt(new int[]{28988, 78, 89, 93, 79, 83, 82}), String.valueOf(-3));
            call.getCallback().onSdkResult(res);
        }
    }
}
