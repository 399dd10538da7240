package com.vivo.unionsdk.call.dispatch;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

/**
 * Carries out one named SdkCall on the client.
 */
public interface CallHandler {
    void handle(ISdkClient sdkClient, SdkCall call);
}
