package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to hide the floating assistant view.
 */
public class HideAssitViewCommand extends BaseCommand {

    public HideAssitViewCommand() {
        super(50109);
    }

    public void setCommandParams(long status, String from) {
        // The tree names no key for the status or the caller and nothing here reads it back (the client app is not
        // here), so it is not sent.
    }
}
