package com.tencent.mm.opensdk.diffdev;

/**
 * Stand-in for the WeChat open SDK's QR-login listener (outside code, not in the tree): the two
 * calls the login poll makes.
 */
public interface OAuthListener {
    void onQrcodeScanned();

    void onAuthFinish(OAuthErrCode errCode, String authCode);
}
