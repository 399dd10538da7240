package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to show the cool light at a level.
 */
public class ShowCoolLightCommand extends BaseCommand {

    public ShowCoolLightCommand() {
        super(50123);
    }

    public void setLevel(int level) {
        addParam("level", String.valueOf(level));
    }
}
