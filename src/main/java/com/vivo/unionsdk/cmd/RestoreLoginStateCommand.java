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
     * The account of the saved login message.
     */
    public void setCommandPrams(PushMessage message) {
        addParam("openId", message.getOpenId());
        addParam("userName", message.getUserName());
        addParam("token", message.getToken());
        addParam("uid", message.getUid());
    }

    /**
     * The account of the login message's parent (the main account of a sub-account).
     */
    public void addParentParam(PushMessage parent) {
        addParam("parentOpenId", parent.getOpenId());
        addParam("parentUserName", parent.getUserName());
        addParam("parentToken", parent.getToken());
    }
}
