package com.vivo.unionsdk.cmd;

/**
 * Runs a named union function with its parameters in the client app.
 */
public class VivoUnionCommand extends BaseCommand {

    public VivoUnionCommand() {
        super(50125);
    }

    public void setCommandParams(String funcName, String params) {
        addParam("funcName", funcName);
        addParam("params", params);
    }
}
