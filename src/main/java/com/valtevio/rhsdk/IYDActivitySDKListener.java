package com.valtevio.rhsdk;

import com.valtevio.rhsdk.verify.URealNameInfo;
import com.valtevio.rhsdk.verify.UToken;

/**
 * What the game registers with YDSDK.setSDKListener to hear the SDK's results.
 */
public interface IYDActivitySDKListener {
    void onResult(int resultCode, String message);

    void onLogout();

    void onSureQuitResult();

    void onCancelQuitResult();

    void onSwitchAccount(String message);

    void onLoginResult(String message);

    void onAuthResult(UToken uToken);

    void onRealNameResult(URealNameInfo realNameInfo);

    void onSwitchAccount();
}
