package com.vivo.unionsdk.cmd;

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
     * The account of the login message's parent (the main account of a sub-account), under guessed
     * names: the tree names no key for a parent's fields.
     */
    public void addParentParam(PushMessage parent) {
        addParam("parentOpenId", parent.getOpenId());
        addParam("parentUserName", parent.getUserName());
        addParam("parentToken", parent.getToken());
    }
}
