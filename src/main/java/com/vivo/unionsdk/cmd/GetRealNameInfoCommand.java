package com.vivo.unionsdk.cmd;

/**
 * Asks the client app for the user's real-name info.
 */
public class GetRealNameInfoCommand extends BaseCommand {

    public GetRealNameInfoCommand() {
        super(50108);
    }
}
