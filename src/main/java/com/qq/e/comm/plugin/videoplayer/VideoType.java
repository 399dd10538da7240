package com.qq.e.comm.plugin.videoplayer;

/** The video kind of an ad type; SUPPORTED is the one the request flags name. */
public enum VideoType {
    SUPPORTED
}
