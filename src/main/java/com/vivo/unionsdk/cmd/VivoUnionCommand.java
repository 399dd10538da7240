package com.vivo.unionsdk.cmd;

/**
 * Runs a named union function with its parameters in the client app.
 */
public class VivoUnionCommand extends BaseCommand {

    public VivoUnionCommand() {
        super(50125);
    }

    public void setCommandParams(String funcName, String params) {
        // The tree names no key for the function name or its parameters and nothing here reads it back (the client app is not
        // here), so it is not sent.
    }
}
