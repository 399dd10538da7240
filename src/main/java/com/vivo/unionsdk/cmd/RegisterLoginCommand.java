package com.vivo.unionsdk.cmd;

/**
 * Registers a login (title, app, order, device) with the client app.
 */
public class RegisterLoginCommand extends BaseCommand {

    public RegisterLoginCommand() {
        super(50117);
    }

    public void setCommandParams(String title, String appId, String orderNo, String deviceId) {
        addParam("title", title);
        addParam("appId", appId);
        addParam("orderNo", orderNo);
        addParam("deviceId", deviceId);
    }
}
