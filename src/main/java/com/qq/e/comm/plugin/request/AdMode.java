package com.qq.e.comm.plugin.request;

/**
 * How an ad was asked for: through the normal load (DEFAULT) or directly by the host with its own
 * parameters (DIRECT), which changes what the request carries.
 */
public enum AdMode {
    DEFAULT,
    DIRECT;

    /** The number the request sends for the mode (its order: 0 default, 1 direct; a guess). */
    public int getValue() {
        return ordinal();
    }
}
