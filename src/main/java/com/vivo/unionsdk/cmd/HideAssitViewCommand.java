package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to hide the floating assistant view.
 */
public class HideAssitViewCommand extends BaseCommand {

    public HideAssitViewCommand() {
        super(50109);
    }

    public void setCommandParams(long status, String from) {
        addParam("status", String.valueOf(status));
        addParam("from", from);
    }
}
