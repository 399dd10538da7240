package com.vivo.unionsdk.cmd;

/**
 * Asks the client app for the user's phone number.
 */
public class QueryPhoneNumCommand extends BaseCommand {

    public QueryPhoneNumCommand() {
        super(50115);
    }

    public void setOpenId(String openId) {
        addParam("openId", openId);
    }
}
