package com.qq.e.comm.plugin.request;

/**
 * The splash size level RequestParamsBuilder.resolveType picks (320 and up is LARGE). The duration
 * and bitrate each level asks for are not given anywhere in the tree, so both stay unset (0): a
 * request built from them sends neither (RequestParamsBuilder adds the duration only when above 0).
 */
public enum TypeInfo {
    LARGE,
    SMALL;

    public int getDuration() {
        return 0;
    }

    public int getBitrate() {
        return 0;
    }
}
