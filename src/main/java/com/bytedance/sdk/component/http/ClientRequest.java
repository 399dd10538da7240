/*
 * Describes an outgoing HTTP request through abstract accessors, and provides a mutable Builder
 * that fills those values and produces an anonymous subclass that reads them back. newBuilder goes
 * the other way: it copies each accessor's result into a fresh builder, so building and then
 * calling newBuilder round-trips every field except the listener. The built request reads the
 * builder's fields on each call instead of copying them. Later setter calls on the same builder
 * therefore change what an already built request reports, and the header map is shared rather than
 * copied.
 */
package com.bytedance.sdk.component.http;

import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class ClientRequest {

    /**
     * Set only through setListener. Neither newBuilder nor build carries it over, so a rebuilt
     * request starts with a null listener.
     */
    public RequestListener listener;

    public void setListener(RequestListener baseListener) {
        this.listener = baseListener;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }

    public abstract HttpUrl url();

    public abstract Map<String, List<String>> headers();

    public abstract RequestExtras body();

    public abstract String method();

    public abstract Object tag();

    /**
     * Defaults to null. The request produced by Builder.build overrides it to return whatever
     * RequestBody was passed to method or post.
     */
    public RequestBody options() {
        return null;
    }

    public static class Builder {
        /**
         * A case-sensitive HashMap after the no-argument constructor, but headers(HttpHeaders)
         * swaps in a case-insensitive TreeMap. This map, not headersBuilder, is what the built
         * request's headers() returns.
         */
        public Map<String, List<String>> headers;
        HttpUrl url;
        String method;
        HttpHeaders.Builder headersBuilder;
        Object tag;
        RequestBody options;
        RequestExtras body;

        public Builder() {
            headers = new HashMap<>();
            headersBuilder = new HttpHeaders.Builder();
        }

        public Builder body(RequestExtras body) {
            this.body = body;
            return this;
        }

        public Builder tag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * A null string throws NullPointerException. Otherwise a 3-character prefix, then a
         * 4-character prefix, is compared ignoring case and swapped for a fixed replacement before
         * parsing, keeping the rest of the string after those 3 or 4 characters. When
         * HttpUrl.parse returns null, this throws IllegalArgumentException with the rewritten
         * string appended.
         */
        public Builder setUrl(String url) {
            Objects.requireNonNull(url, decrypt_string.decrypt(new int[]{6929,100,99,125,49,44,44,49,127,100,125,125}));
            if (url.regionMatches(true, 0, decrypt_string.decrypt(new int[]{59304,223,219,146}), 0, 3)) {
                url = decrypt_string.decrypt(new int[]{4556,164,184,184,188,246}) + url.substring(3);
            } else if (url.regionMatches(true, 0, decrypt_string.decrypt(new int[]{53353,30,26,26,83}), 0, 4)) {
                url = decrypt_string.decrypt(new int[]{46314,130,158,158,154,153,208}) + url.substring(4);
            }

            HttpUrl parsed = HttpUrl.parse(url);
            if (parsed == null) {
                throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{41629,232,243,248,229,237,248,254,233,248,249,189,232,239,241,167,189}) + url);
            }
            return setUrl(parsed);
        }

        public Builder setUrl(HttpUrl url) {
            this.url = url;
            return this;
        }

        /** Sets the Cache-Control header from the policy (nothing for the default policy). */
        public Builder cacheControl(CachePolicy cachePolicy) {
            // A null policy is handled like one whose toString is empty. It removes any existing
            // entry instead of storing an empty value. A non-empty value replaces every earlier
            // Cache-Control value with a single-element list.
            String value = cachePolicy == null ? "" : cachePolicy.toString();
            if (value.isEmpty()) {
                headers.remove("Cache-Control");
            } else {
                List<String> values = new ArrayList<>();
                values.add(value);
                headers.put("Cache-Control", values);
            }
            return this;
        }

        /**
         * Appends rather than replaces, so calling header twice with the same name keeps both
         * values under that name.
         */
        public Builder header(String name, String value) {
            return addHeader(name, value);
        }

        /**
         * Replaces the whole map, so entries added earlier through addHeader or cacheControl are
         * dropped. From then on, lookups and addHeader ignore name case, because the new map is a
         * TreeMap using CASE_INSENSITIVE_ORDER. A null argument leaves the current map unchanged.
         */
        public Builder headers(HttpHeaders headers) {
            if (headers != null) {
                this.headers = headers.toMultimap();
            }
            return this;
        }

        public Builder addHeader(String name, String value) {
            // The builder's own map is case-sensitive and skips HttpHeaders validation, so names that
            // differ only in case become separate entries.
            if (!headers.containsKey(name)) {
                headers.put(name, new ArrayList<>());
            }
            headers.get(name).add(value);
            return this;
        }

        /**
         * Clears options to null, so a builder that was set up for post loses its RequestBody.
         */
        public Builder get() {
            return method("GET", null);
        }

        public Builder method(String method, RequestBody options) {
            this.method = method;
            this.options = options;
            return this;
        }

        /**
         * The RequestBody goes into options, not body. The value returned by body() stays whatever
         * was set through body().
         */
        public Builder post(RequestBody body) {
            return method("POST", body);
        }

        /**
         * Copies references only. The header map is the source request's own map, so addHeader on
         * this builder also changes the headers seen through the source request when the source
         * came from build.
         */
        Builder(ClientRequest request) {
            this.url = request.url();
            this.method = request.method();
            this.headers = request.headers();
            this.tag = request.tag();
            this.options = request.options();
            this.body = request.body();
        }

        public ClientRequest build() {
            // Each call returns a new view over this builder's fields as they are when each
            // accessor runs, not a snapshot taken at build time.
            return new ClientRequest() {
                @Override
                public Object tag() {
                    return tag;
                }

                @Override
                public HttpUrl url() {
                    return url;
                }

                @Override
                public String method() {
                    return method;
                }

                @Override
                public Map headers() {
                    return headers;
                }

                @Override
                public RequestExtras body() {
                    return body;
                }

                @Override
                public RequestBody options() {
                    return options;
                }

                @Override
                public String toString() {
                    // Returns a fixed string rather than a description of the request's fields.
                    return decrypt_string.decrypt(new int[]{40453});
                }

            };
        }
    }
}
