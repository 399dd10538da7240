package com.valtevio.rhsdk;

/**
 * Listener handed through YDUser.customInterface to the channel plugin.
 */
public interface CustomListener {
}
