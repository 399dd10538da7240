package com.vivo.unionsdk.cmd;

/**
 * Registers the game for the assistant side bar with the client app.
 */
public class RegisterSecretaryCommand extends BaseCommand {

    public RegisterSecretaryCommand() {
        super(50118);
    }
}
