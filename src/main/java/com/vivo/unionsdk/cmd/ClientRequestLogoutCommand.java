package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to log the user out, with the reason.
 */
public class ClientRequestLogoutCommand extends BaseCommand {

    public ClientRequestLogoutCommand() {
        super(50104);
    }

    public void setCommandParams(int reason) {
        addParam("reason", String.valueOf(reason));
    }
}
