/*
 * Builds a GameTaskInfo from the string parameters of a call and passes it to
 * SdkManager.notifyGameTask when the client is a DelegatingSdk; any other client only gets an
 * error log. Neither path sends a result back through the call's callback. Unlike the other
 * handlers, no exception is caught here, so a failure while parsing or notifying propagates to the
 * dispatcher.
 */
package com.vivo.unionsdk.call.dispatch;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.SdkManager;
import com.vivo.unionsdk.client.impl.DelegatingSdk;
import com.vivo.unionsdk.open.GameTaskInfo;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.JsonParser;
import com.vivo.unionsdk.utils.LOG;

public class GameTaskAction implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {
        if (sdkClient instanceof DelegatingSdk) {
            // Numeric fields go through Helpers converters with the second argument as their
            // default: -1 for progress, 1 for current and total part, -1L for left time and null
            // for the remind-times array. The extra-params value is parsed from JSON into a string
            // map. The id, type and status strings are copied exactly as getCallParams returns
            // them.
            GameTaskInfo gameTaskInfo = new GameTaskInfo.Builder().setId(call.getCallParams().get(decrypt_string.decrypt(new int[]{13213, 244, 249}))).setType(call.getCallParams().get(decrypt_string.decrypt(new int[]{60451, 87, 90, 83, 70}))).setStatus(call.getCallParams().get(decrypt_string.decrypt(new int[]{46738, 225, 230, 243, 230, 231, 225}))).setProgress(Helpers.stringToInt(call.getCallParams().get(decrypt_string.decrypt(new int[]{23911, 23, 21, 8, 0, 21, 2, 20, 20})), -1)).setCurrentPart(Helpers.stringToInt(call.getCallParams().get(decrypt_string.decrypt(new int[]{24250, 217, 207, 200, 200, 223, 212, 206, 234, 219, 200, 206})), 1)).setTotalPart(Helpers.stringToInt(call.getCallParams().get(decrypt_string.decrypt(new int[]{57741, 249, 226, 249, 236, 225, 221, 236, 255, 249})), 1)).setLeftTime(Helpers.stringToLong(call.getCallParams().get(decrypt_string.decrypt(new int[]{2443, 231, 238, 237, 255, 223, 226, 230, 238})), -1L)).setRemindTimes(Helpers.stringToLongArray(call.getCallParams().get(decrypt_string.decrypt(new int[]{64981, 167, 176, 184, 188, 187, 177, 129, 188, 184, 176, 166})), null)).setExtraParams(JsonParser.jsonToStringMap(
                    call.getCallParams().get(decrypt_string.decrypt(new int[]{62075, 30, 3, 15, 9, 26, 43, 26, 9, 26, 22, 8})))).build();
            SdkManager.getInstance().notifyGameTask(call.getContext(), gameTaskInfo);
        } else {
            LOG.e(decrypt_string.decrypt(new int[]{49487, 0, 33, 8, 46, 34, 42, 27, 46, 60, 36, 1, 32, 59, 38, 41, 54, 12, 46, 35, 35, 7, 46, 33, 43, 35, 42, 61}), decrypt_string.decrypt(new int[]{14450, 29, 28, 53, 19, 31, 23, 38, 19, 1, 25, 60, 29, 6, 27, 20, 11, 72, 82, 27, 1, 82, 28, 29, 6, 82, 4, 27, 4, 29, 82, 2, 26, 29, 28, 23}));
        }
    }
}
