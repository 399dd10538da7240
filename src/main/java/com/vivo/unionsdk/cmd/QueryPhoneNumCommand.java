package com.vivo.unionsdk.cmd;

import com.common.decrypt_string;

/**
 * Asks the client app for the user's phone number.
 */
public class QueryPhoneNumCommand extends BaseCommand {

    public QueryPhoneNumCommand() {
        super(50115);
    }

    public void setOpenId(String openId) {
        // The key PayManager.addMerchantParams sends an account's open id under.
        addParam(decrypt_string.decrypt(new int[]{41912, 215, 200, 221, 214, 209, 220}), openId);
    }
}
