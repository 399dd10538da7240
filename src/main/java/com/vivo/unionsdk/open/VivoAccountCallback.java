/*
 * Callback reporting vivo account login, logout and cancelled login events.
 */
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String userName, String openId, String authToken);
    void onVivoAccountLogout(int loginType);
    void onVivoAccountLoginCancel();
}
