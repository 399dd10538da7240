package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to log the user in.
 */
public class ClientLoginCommand extends BaseCommand {

    public ClientLoginCommand() {
        super(50102);
    }
}
