/*
 * Holds connection credentials and location fields in final fields. Builder fills every field and
 * always yields state 1, while create sets only token and a caller-chosen state and leaves the
 * rest null. isInvalid accepts an instance only when it is non-null, has state 1 and has a
 * non-empty key and secret, so anything made by create fails that test.
 */
package com.bytedance.sdk.component.core;

import android.text.TextUtils;

import com.common.decrypt_string;

public class RequestInfo {
    public final String host;
    public final String path;
    public final String key;
    public final String secret;
    public final String token;
    public final String region;
    /**
     * 1 marks an instance built through Builder; create may store any value, and isInvalid rejects
     * every value other than 1.
     */
    public final int    state;
    public final String extra;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static RequestInfo create(String token, int state) {
        return new RequestInfo(token, state);
    }

    /**
     * Used only by create; every field except token and state is null.
     */
    private RequestInfo(String token, int state) {
        this.host = null;
        this.path = null;
        this.key = null;
        this.secret = null;
        this.token = token;
        this.region = null;
        this.state = state;
        this.extra = null;
    }
    private RequestInfo(Builder builder) {
        this.host = builder.host;
        this.path = builder.path;
        this.key = builder.key;
        this.secret = builder.secret;
        this.token = builder.token;
        this.region = builder.region;
        // Fixed at 1 whatever the builder holds, so a built instance with an empty key or secret
        // still fails isInvalid.
        this.state = 1;
        this.extra = builder.extra;
    }

    /**
     * Example: a built instance with key "a" and secret "" returns true here, because
     * TextUtils.isEmpty treats "" like null.
     */
    public static boolean isInvalid(RequestInfo requestInfo) {
        return requestInfo == null || requestInfo.state != 1
                || TextUtils.isEmpty(requestInfo.key) || TextUtils.isEmpty(requestInfo.secret);
    }

    @Override
    public String toString() {
        // Concatenates key, secret, token, path and host between fixed label strings; null fields
        // appear as the text null, and region, state and extra are left out.
        return decrypt_string.decrypt(new int[]{54873, 52, 60, 45, 49, 54, 61, 23, 56, 52, 60, 99, 121}) + key + decrypt_string.decrypt(new int[]{57340, 208, 220, 140, 157, 142, 157, 145, 143, 198, 220}) + secret + decrypt_string.decrypt(new int[]{17692, 48, 60, 127, 125, 112, 112, 126, 125, 127, 119, 85, 120, 38, 60}) + token + decrypt_string.decrypt(new int[]{53558, 26, 22, 66, 79, 70, 83, 12, 22}) + path + decrypt_string.decrypt(new int[]{3975, 171, 167, 241, 226, 245, 244, 238, 232, 233, 189, 167}) + host + decrypt_string.decrypt(new int[]{23725, 129, 141});
    }

    /**
     * Fields start null, and each setter overwrites its field and returns the same Builder, so
     * calls chain. build can be called repeatedly, and each call makes a new RequestInfo from the
     * current field values.
     */
    public static final class Builder {
        private String host;
        private String path;
        private String key;
        private String secret;
        private String region;
        private String token;
        private String extra;

        private Builder() {}
        public Builder setHost(String host) {
            this.host = host;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setSecret(String secret) {
            this.secret = secret;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public RequestInfo build() {
            return new RequestInfo(this);
        }
    }
}
