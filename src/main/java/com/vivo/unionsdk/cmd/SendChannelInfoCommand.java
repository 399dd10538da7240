package com.vivo.unionsdk.cmd;

/**
 * Sends the game's channel info to the client app.
 */
public class SendChannelInfoCommand extends BaseCommand {

    public SendChannelInfoCommand() {
        super(50121);
    }

    public void setParams(String channelInfo) {
        addParam("channelInfo", channelInfo);
    }
}
