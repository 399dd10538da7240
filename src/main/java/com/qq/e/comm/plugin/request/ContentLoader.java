package com.qq.e.comm.plugin.request;

/**
 * Loads the content an ad's template shows from one address.
 */
public interface ContentLoader {
}
