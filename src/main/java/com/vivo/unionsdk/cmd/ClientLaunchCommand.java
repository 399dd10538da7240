package com.vivo.unionsdk.cmd;

/**
 * Tells the client app that the game started, with its channel and version.
 */
public class ClientLaunchCommand extends BaseCommand {

    public ClientLaunchCommand() {
        super(50101);
    }

    public void setParams(String channel, String version) {
        addParam("channel", channel);
        addParam("version", version);
    }
}
