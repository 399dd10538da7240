package com.vivo.sdkplugin.request;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.Map;

/**
 * Asks the client app for the pay info of the verified order.
 */
public class PayInfoRequest extends BaseCommand {

    public PayInfoRequest() {
        super(50204);
    }

    public void setOrderParams(Map<String, String> orderParams) {
        if (orderParams == null) {
            return;
        }
        for (Map.Entry<String, String> entry : orderParams.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
    }
}
