package com.bykv.vk.openvk.component.video.cache.proxy.error;

/** The content changed on the server (its length no longer matches the cache); no URL is retried. */
public class TerminalException extends Exception {
    public TerminalException(String message) {
        super(message);
    }
}
