package com.vivo.unionsdk.cmd;

/**
 * Asks the client app whether vibration is on.
 */
public class QueryVibrateEnableStatusCommand extends BaseCommand {

    public QueryVibrateEnableStatusCommand() {
        super(50116);
    }
}
