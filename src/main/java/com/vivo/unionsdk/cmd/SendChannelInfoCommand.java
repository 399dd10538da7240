package com.vivo.unionsdk.cmd;

import com.common.decrypt_string;

/**
 * Sends the game's channel info to the client app.
 */
public class SendChannelInfoCommand extends BaseCommand {

    public SendChannelInfoCommand() {
        super(50121);
    }

    public void setParams(String channelInfo) {
        // The key CookieHelper sends the same channel under.
        addParam(decrypt_string.decrypt(new int[]{9617, 231, 231, 242, 206, 242, 249, 240, 255, 255, 244, 253, 206, 248, 255, 247, 254}), channelInfo);
    }
}
