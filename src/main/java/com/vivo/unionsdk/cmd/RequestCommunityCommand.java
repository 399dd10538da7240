package com.vivo.unionsdk.cmd;

/**
 * Asks the client app for the game's community info.
 */
public class RequestCommunityCommand extends BaseCommand {

    public RequestCommunityCommand() {
        super(50119);
    }
}
