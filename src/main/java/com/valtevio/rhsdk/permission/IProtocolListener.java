package com.valtevio.rhsdk.permission;

/**
 * Told when the user agreed to the privacy protocol or the permissions.
 */
public interface IProtocolListener {
    void onAgreed();
}
