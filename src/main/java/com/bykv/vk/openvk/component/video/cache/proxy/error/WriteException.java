package com.bykv.vk.openvk.component.video.cache.proxy.error;

import java.io.IOException;

/** Writing to the player's socket failed: the client is gone. */
public class WriteException extends Exception {
    public WriteException(IOException cause) {
        super(cause);
    }
}
