package com.vivo.unionsdk.open;

/**
 * Told the channel info read from the package.
 */
public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
