package com.vivo.unionsdk.cmd;

/**
 * Asks the client app to stop vibrating.
 */
public class CancelVibrateCommand extends BaseCommand {

    public CancelVibrateCommand() {
        super(50107);
    }
}
