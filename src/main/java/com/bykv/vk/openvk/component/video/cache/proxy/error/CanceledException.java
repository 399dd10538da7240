package com.bykv.vk.openvk.component.video.cache.proxy.error;

/** The task was stopped; the running download gives up at its next check. */
public class CanceledException extends ProxyException {
    public CanceledException() {
        super("task stopped");
    }
}
