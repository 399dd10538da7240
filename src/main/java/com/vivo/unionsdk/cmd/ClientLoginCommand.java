package com.vivo.unionsdk.cmd;

import com.common.decrypt_string;

/**
 * Asks the client app to log the user in for the app id (silently when it can).
 */
public class ClientLoginCommand extends BaseCommand {

    public ClientLoginCommand() {
        super(50102);
    }

    public void setCommandParams(String appId, boolean silent) {
        // The key PayCallback reads the app id under; the tree names none for the silent flag.
        addParam(decrypt_string.decrypt(new int[]{64016, 113, 96, 96, 89, 116}), appId);
    }
}
