/*
 * Adapts an HttpURLConnection to the HttpResponse interface. The constructor reads the status code
 * once, and that call needs the connection to reach the response. readBytes drains the body only
 * for a 200 status, and readString decodes those bytes. close closes the input stream and then
 * disconnects, so reads must come first.
 */
package com.qq.e.comm.plugin.http;

import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

public abstract class BaseResponse implements HttpResponse {
    private final HttpURLConnection connection;
    /**
     * Set once in the constructor and never updated afterward.
     */
    private int statusCode = 0;

    /**
     * A null connection is rejected with IOException. Any IOException from getResponseCode also
     * propagates out of the constructor.
     */
    public BaseResponse(HttpURLConnection httpURLConnection) throws IOException {
        if (httpURLConnection == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{57216, 193, 226, 243, 244, 242, 225, 227, 244, 210, 229, 243, 240, 239, 238, 243, 229, 160, 240, 225, 242, 225, 237, 229, 244, 229, 242, 160, 233, 243, 160, 238, 245, 236, 236}));
        }
        this.connection = httpURLConnection;
        this.statusCode = httpURLConnection.getResponseCode();
    }

    @Override
    public int getStatusCode() {
        return this.statusCode;
    }

    /**
     * Content-Encoding is used as the charset name when it names a supported charset, with a fixed
     * name otherwise or when reading it throws. An empty body gives a fixed one-character string.
     */
    @Override
    public String readString() throws IOException {
        byte[] bytes = readBytes();
        if (bytes == null) {
            return null;
        }
        if (bytes.length == 0) {
            return decrypt_string.decrypt(new int[]{15888});
        }
        String contentEncoding = null;
        try {
            String encoding = this.connection.getContentEncoding();
            if (encoding != null && Charset.isSupported(encoding)) {
                contentEncoding = encoding;
            }
        } catch (Throwable ignored) {
        }
        if (contentEncoding == null) {
            contentEncoding = decrypt_string.decrypt(new int[]{39262, 11, 10, 24, 115, 102});
        }
        return new String(bytes, contentEncoding);
    }

    @Override
    public String getHeader(String str) {
        return this.connection.getHeaderField(str);
    }

    public byte[] readBytes() throws IllegalStateException, IOException {
        // Every status other than 200, including other 2xx codes such as 204 or 206, gives null
        // without touching the stream.
        if (200 != getStatusCode()) {
            return null;
        }
        InputStream inputStream = getInputStream();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            // Reads in 1024-byte chunks until read returns 0 or -1. For example, a 2500-byte body
            // arrives as 1024, 1024 and 452 bytes. The finally block closes the stream even when a
            // read throws.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read > 0) {
                    byteArrayOutputStream.write(buffer, 0, read);
                } else {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        } finally {
            inputStream.close();
        }
    }

    public InputStream getInputStream() throws IllegalStateException, IOException {
        return this.connection.getInputStream();
    }

    @Override
    public void close() throws IllegalStateException, IOException {
        // Calls getInputStream again before disconnecting, so an IOException from that call stops
        // disconnect from running.
        getInputStream().close();
        this.connection.disconnect();
    }
}
