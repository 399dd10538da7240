package com.qq.e.comm.plugin.addata;

/**
 * The outcome of loading an ad's landing page: the HTTP status, or a negative error code when the
 * load failed.
 */
public class LoadResult {
    public final int code;

    public LoadResult(int code) {
        this.code = code;
    }
}
