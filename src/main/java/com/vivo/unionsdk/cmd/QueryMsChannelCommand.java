package com.vivo.unionsdk.cmd;

/**
 * Asks the client app for the game's channel.
 */
public class QueryMsChannelCommand extends BaseCommand {

    public QueryMsChannelCommand() {
        super(50113);
    }
}
