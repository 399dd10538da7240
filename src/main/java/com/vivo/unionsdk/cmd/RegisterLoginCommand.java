package com.vivo.unionsdk.cmd;

import com.common.decrypt_string;

/**
 * Registers a login (title, app, order, device) with the client app.
 */
public class RegisterLoginCommand extends BaseCommand {

    public RegisterLoginCommand() {
        super(50117);
    }

    public void setCommandParams(String title, String appId, String orderNo, String deviceId) {
        // Under the keys BaseMessage.putFields writes the fields SdkManager.registerLogin keeps the
        // same four values in: app name (title), content (appId), summary (orderNo), title (deviceId).
        addParam(decrypt_string.decrypt(new int[]{14798, 161, 190, 171, 160, 135, 170}), title);
        addParam(decrypt_string.decrypt(new int[]{40577, 224, 244, 245, 233, 213, 238, 234, 228, 239}), appId);
        addParam(decrypt_string.decrypt(new int[]{49963, 94, 88, 78, 89, 101, 74, 70, 78}), orderNo);
        addParam(decrypt_string.decrypt(new int[]{65464, 203, 211}), deviceId);
    }
}
