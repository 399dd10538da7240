package com.qq.e.comm.plugin.request2;

/**
 * Loads the content an ad's template shows from one address.
 */
public interface ContentLoader {
}
