package com.vivo.unionsdk.cmd;

/**
 * Tells the client app that the SDK connected again after losing it.
 */
public class ClientReconnectRemoteCommand extends BaseCommand {

    public ClientReconnectRemoteCommand() {
        super(50103);
    }
}
