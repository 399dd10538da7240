package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to log the user in for the app id (silently when it can).
 */
public class ClientLoginCommand extends BaseCommand {

    public ClientLoginCommand() {
        super(50102);
    }

    public void setCommandParams(String appId, boolean silent) {
        addParam("appId", appId);
        addParam("silent", String.valueOf(silent));
    }
}
