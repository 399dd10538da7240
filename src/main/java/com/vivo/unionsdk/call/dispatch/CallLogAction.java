/*
 * Handles a dispatched call by writing one error-level log entry that ends with the call's
 * getCall() value; it sends no reply to the caller and ignores the client argument.
 */
package com.vivo.unionsdk.call.dispatch;

import com.common.decrypt_string;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

public class CallLogAction implements CallHandler {

    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {
        LOG.e(decrypt_string.decrypt(new int[]{24149, 17, 48, 51, 52, 32, 57, 33, 29, 52, 59, 49, 57, 48, 39}), decrypt_string.decrypt(new int[]{43039, 124, 126, 113, 56, 107, 63, 121, 118, 113, 123, 63, 119, 126, 113, 123, 115, 122, 109, 63, 121, 112, 109, 63, 124, 126, 115, 115, 37}) + call.getCall());
    }
}
