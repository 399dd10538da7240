package com.vivo.unionsdk.cmd;

import com.common.decrypt_string;

import com.vivo.sdkplugin.message.PushMessage;

/**
 * Gives the client app the login state to restore after a reconnect.
 */
public class RestoreLoginStateCommand extends BaseCommand {

    public RestoreLoginStateCommand() {
        super(50128);
    }

    /**
     * The saved login message, under the keys the message itself writes (PushMessage.toMap).
     */
    public void setCommandPrams(PushMessage message) {
        params.putAll(message.toMap());
    }

    /**
     * The account of the login message's parent (the main account of a sub-account, the one the
     * login acts as: getDisplayName and getResolvedContent answer its id and token), under the keys
     * PayManager.addMerchantParams sends an account's open id, user name and token with.
     */
    public void addParentParam(PushMessage parent) {
        addParam(decrypt_string.decrypt(new int[]{41912, 215, 200, 221, 214, 209, 220}), parent.getOpenId());
        addParam(decrypt_string.decrypt(new int[]{48326, 163, 190, 178, 179, 175, 162}), parent.getUserName());
        addParam(decrypt_string.decrypt(new int[]{50948, 112, 107, 111, 97, 106}), parent.getToken());
    }
}
