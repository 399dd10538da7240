package com.vivounion.ic.channelunit.item;

/**
 * The channel read from an APK: the channel, whether it was read right, and the error if reading
 * failed.
 */
public class ChannalInfo {
    private final String channel;
    private final boolean right;
    public Exception mException;

    public ChannalInfo(String channel, boolean right) {
        this.channel = channel;
        this.right = right;
    }

    public static ChannalInfo failed(Exception e) {
        ChannalInfo info = new ChannalInfo(null, false);
        info.mException = e;
        return info;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isRight() {
        return right;
    }
}
