/*
 * Declares the account actions a channel implements. PLUGIN_TYPE 1 tells this plugin apart from
 * IShare (4) and IDownload (6), and YDUserAdapter gives each action an empty default.
 */
package com.valtevio.rhsdk;

/**
 * The user (account) plugin of a channel.
 */
public interface IUser extends IPlugin {
    int PLUGIN_TYPE = 1;

    void login();

    void loginCustom(String customData);

    void switchLogin();

    void showAccountCenter();

    void logout();

    void exitGameOnExit();

    void submitExtraData(UserExtraData extraData);

    void exit();

    void customInterface(String type, String params, CustomListener listener);

    void realNameRegister();

    void queryAntiAddiction();

    void thirdAccountBind(String uid, String token);
}
