package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to log the user out.
 */
public class ClientRequestLogoutCommand extends BaseCommand {

    public ClientRequestLogoutCommand() {
        super(50104);
    }

    public void setCommandParams(int reason) {
        // The tree names no key for the reason and nothing here reads it back (the client app is not
        // here), so it is not sent.
    }
}
