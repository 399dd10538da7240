package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to open the assistant side bar.
 */
public class ShowSecretaryCommand extends BaseCommand {

    public ShowSecretaryCommand() {
        super(50124);
    }
}
