package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to show the floating assistant view at a place.
 */
public class ShowAssitViewCommand extends BaseCommand {

    public ShowAssitViewCommand() {
        super(50110);
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String packageName) {
        addParam("x", String.valueOf(x));
        addParam("y", String.valueOf(y));
        addParam("fullScreen", String.valueOf(fullScreen));
        addParam("packageName", packageName);
    }
}
