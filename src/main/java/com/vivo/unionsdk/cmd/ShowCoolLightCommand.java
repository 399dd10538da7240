package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to show the cool light.
 */
public class ShowCoolLightCommand extends BaseCommand {

    public ShowCoolLightCommand() {
        super(50123);
    }

    public void setLevel(int level) {
        // The tree names no key for the level and nothing here reads it back (the client app is not
        // here), so it is not sent.
    }
}
