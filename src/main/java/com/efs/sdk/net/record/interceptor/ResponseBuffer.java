/*
 * Holds a response's interceptor and URL together with an optional byte buffer and listener.
 * checkBuffer lets callers insist that the buffer has been assigned, throwing
 * IllegalStateException while it is still null.
 */
package com.efs.sdk.net.record.interceptor;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;

public final class ResponseBuffer {
    public final NetInterceptor interceptor;
    /**
     * Starts null and is set from outside, since nothing here creates it.
     */
    public ByteArrayOutputStream buffer;
    public ResponseListener listener;
    private final String url;


    public ResponseBuffer(NetInterceptor interceptor, String url) {
        this.interceptor = interceptor;
        this.url = url;
    }

    public final boolean hasBuffer() {
        return this.buffer != null;
    }

    public final void checkBuffer() {
        if(!this.hasBuffer()) {
            throw new IllegalStateException(decrypt_string.decrypt(new int[]{41618,220,253,178,240,253,246,235,178,244,253,231,252,246,169,178,250,243,225,178,241,224,247,243,230,247,208,253,246,235,193,251,252,249,178,240,247,247,252,178,241,243,254,254,247,246,173}));
        }
    }
}
