package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.net.DataResult;

/**
 * The channel server's answer to a channel report: whether it succeeded, and (code 1) whether it
 * updated the channel it keeps for the package.
 */
public class ChannelReportResult extends DataResult {

    /** The answer code the server gives when it changed the stored channel. */
    static final int CODE_CHANNEL_UPDATED = 1;

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isChannelUpdated() {
        return success && getCode() == CODE_CHANNEL_UPDATED;
    }
}
