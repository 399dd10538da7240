/*
 * Builds a form-encoded request body: the builder collects name/value pairs in order, build()
 * URL-encodes and joins them once, and the body then reports that fixed byte array as its length
 * and writes it whole.
 */
package com.bytedance.sdk.component.http;

import com.bytedance.sdk.component.net.http.util.ErrorFormatter;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** An application/x-www-form-urlencoded body. */
public final class FormBody extends RequestBody {
    private static final HttpMediaType CONTENT_TYPE = new HttpMediaType("application/x-www-form-urlencoded", "application", "x-www-form-urlencoded", null);

    private final byte[] encoded;

    private FormBody(byte[] encoded) {
        this.encoded = encoded;
    }

    @Override
    public HttpMediaType contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        // The length is the count of the encoded bytes, fixed when the body was built.
        return encoded.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(encoded);
    }

    public static final class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            names.add(name);
            // A null value is stored as empty, so add("a", null) is encoded as a=.
            values.add(value == null ? "" : value);
            return this;
        }

        public FormBody build() {
            StringBuilder sb = new StringBuilder();
            try {
                for (int i = 0; i < names.size(); i++) {
                    // Pairs are joined with & in the order added, so add("a b","x").add("c","&")
                    // gives a+b=x&c=%26.
                    if (i > 0) {
                        sb.append('&');
                    }
                    sb.append(URLEncoder.encode(names.get(i), "UTF-8")).append('=')
                            .append(URLEncoder.encode(values.get(i), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e) {
                // Every Java platform supports UTF-8, so this branch is not reached in practice.
                throw new AssertionError(e);
            }
            return new FormBody(sb.toString().getBytes(ErrorFormatter.DEFAULT_CHARSET));
        }
    }
}
