package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to show the floating assistant view.
 */
public class ShowAssitViewCommand extends BaseCommand {

    public ShowAssitViewCommand() {
        super(50110);
    }

    public void setCommandParams(int x, int y, boolean fullScreen, String from) {
        // The tree names no key for the place, the full-screen flag or the caller and nothing here reads it back (the client app is not
        // here), so it is not sent.
    }
}
