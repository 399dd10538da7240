package com.vivo.sdkplugin.report;

import com.vivo.unionsdk.cmd.BaseCommand;

import java.util.HashMap;

/**
 * The account verify command: the order's facts sent to the client app.
 */
public class ReportInfo extends BaseCommand {

    public ReportInfo() {
        super(50201);
    }

    public void setParams(HashMap<String, String> values) {
        for (java.util.Map.Entry<String, String> entry : values.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
    }
}
