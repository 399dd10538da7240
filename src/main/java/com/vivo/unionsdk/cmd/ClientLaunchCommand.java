package com.vivo.unionsdk.cmd;

import com.common.decrypt_string;

/**
 * Tells the client app that the game started, with its channel and version.
 */
public class ClientLaunchCommand extends BaseCommand {

    public ClientLaunchCommand() {
        super(50101);
    }

    public void setParams(String channel, String version) {
        // The keys CookieHelper sends the same channel and package version under.
        addParam(decrypt_string.decrypt(new int[]{9617, 231, 231, 242, 206, 242, 249, 240, 255, 255, 244, 253, 206, 248, 255, 247, 254}), channel);
        addParam(decrypt_string.decrypt(new int[]{20955, 173, 173, 184, 132, 168, 191, 176, 173, 190, 169, 168, 178, 180, 181}), version);
    }
}
