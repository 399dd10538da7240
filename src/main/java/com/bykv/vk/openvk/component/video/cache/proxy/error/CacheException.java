package com.bykv.vk.openvk.component.video.cache.proxy.error;

import java.io.IOException;

/** The server's answer or the cached data can't be used for this URL; another URL may do. */
public class CacheException extends IOException {
    public CacheException(String message) {
        super(message);
    }
}
