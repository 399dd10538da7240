package com.bykv.vk.openvk.component.video.cache.proxy.error;

/** A proxy or cache task cannot go on. */
public class ProxyException extends Exception {
    public ProxyException(String message) {
        super(message);
    }
}
