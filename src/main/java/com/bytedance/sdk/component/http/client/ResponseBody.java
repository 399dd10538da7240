/*
 * Carries a response's parsed media type, its declared length and the connection's stream. bytes()
 * drains the stream and closes it, and string() decodes those bytes. Both consume the stream, so
 * only one of them, or byteStream(), can be used per body.
 */
package com.bytedance.sdk.component.http.client;

import com.bytedance.sdk.component.http.HttpMediaType;
import com.bytedance.sdk.component.net.http.util.ErrorFormatter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

/** The body of an answer, read once from the connection's stream. */
public class ResponseBody implements Closeable {
    private final HttpMediaType contentType;
    private final long contentLength;
    private final InputStream stream;

    public ResponseBody(HttpMediaType contentType, long contentLength, InputStream stream) {
        this.contentType = contentType;
        this.contentLength = contentLength;
        // A null stream, such as a missing error stream, becomes an empty one, so reads return no
        // bytes.
        this.stream = stream == null ? new ByteArrayInputStream(new byte[0]) : stream;
    }

    public HttpMediaType contentType() {
        return contentType;
    }

    /** The length from the Content-Length header, or -1 when the server sent none. */
    public long contentLength() {
        return contentLength;
    }

    public InputStream byteStream() {
        return stream;
    }

    public byte[] bytes() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Reads 8 KiB at a time until end of stream, whatever contentLength says.
            while ((n = stream.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Closed even when a read fails.
            close();
        }
    }

    /** The text in the content type's charset, UTF-8 when it names none. */
    public String string() throws IOException {
        // No media type, no charset parameter, or an unknown name all fall back to the default
        // charset.
        Charset charset = contentType == null ? ErrorFormatter.DEFAULT_CHARSET : contentType.charset(ErrorFormatter.DEFAULT_CHARSET);
        return new String(bytes(), charset);
    }

    @Override
    public void close() {
        try {
            // Errors on close are ignored, so close never throws.
            stream.close();
        } catch (IOException ignored) {
        }
    }
}
