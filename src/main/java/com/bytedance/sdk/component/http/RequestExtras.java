package com.bytedance.sdk.component.http;

import java.io.IOException;
import java.io.OutputStream;

/** What a request sends after its headers: a content type, a length and the bytes. */
public abstract class RequestExtras {
    public abstract HttpMediaType contentType();

    /** The length in bytes, or -1 when unknown. */
    public long contentLength() throws IOException {
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
