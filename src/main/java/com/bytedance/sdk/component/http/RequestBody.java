/*
 * Builds in-memory request bodies. Text is encoded to bytes once, and the bytes are wrapped in an
 * anonymous RequestExtras that reports the given type and exact length and writes everything in
 * one call.
 */
package com.bytedance.sdk.component.http;

import com.bytedance.sdk.component.net.http.util.ErrorFormatter;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/** A request body held in memory. */
public abstract class RequestBody extends RequestExtras {

    /** The text in the media type's charset (UTF-8 when it names none). */
    public static RequestBody create(HttpMediaType contentType, String content) {
        Charset charset = ErrorFormatter.DEFAULT_CHARSET;
        // charset() also gives null for an unknown charset name, so that case keeps the default as
        // well.
        if (contentType != null && contentType.charset() != null) {
            charset = contentType.charset();
        }
        // Null text becomes an empty body of length 0.
        return create(contentType, content == null ? new byte[0] : content.getBytes(charset));
    }

    public static RequestBody create(final HttpMediaType contentType, final byte[] content) {
        // A null array is swapped for an empty one, so contentLength reports 0 and writeTo writes
        // nothing.
        final byte[] bytes = content == null ? new byte[0] : content;
        return new RequestBody() {
            @Override
            public HttpMediaType contentType() {
                return contentType;
            }

            @Override
            public long contentLength() {
                return bytes.length;
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(bytes);
            }
        };
    }
}
