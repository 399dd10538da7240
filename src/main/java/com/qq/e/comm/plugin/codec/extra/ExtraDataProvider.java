package com.qq.e.comm.plugin.codec.extra;

/**
 * Gives the extra data ExtraInfoReporter adds to an ad-view record.
 */
public interface ExtraDataProvider {
    String getData();
}
