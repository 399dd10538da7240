/*
 * Wraps a java.net.URL and accepts only http or https addresses that have a host; parse() does the
 * checking. The Builder joins its parts into one string and passes it through the same parse, so a
 * built address meets the same rules as a parsed one, and a failing build throws.
 */
package com.bytedance.sdk.component.http;

import java.net.MalformedURLException;
import java.net.URL;

/** An http or https address. */
public final class HttpUrl {
    private final URL url;

    private HttpUrl(URL url) {
        this.url = url;
    }

    /** Null when the text is not an http or https address with a host. */
    public static HttpUrl parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed first; text with no protocol URL knows throws
            // MalformedURLException and gives null.
            URL url = new URL(text.trim());
            String protocol = url.getProtocol();
            if (!("http".equalsIgnoreCase(protocol) || "https".equalsIgnoreCase(protocol)) || url.getHost().isEmpty()) {
                return null;
            }
            return new HttpUrl(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    public URL url() {
        return url;
    }

    public String scheme() {
        return url.getProtocol();
    }

    public String host() {
        return url.getHost();
    }

    public int port() {
        return url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
    }

    @Override
    public String toString() {
        return url.toString();
    }

    /** Builds an address from parts; path and query values are taken as already encoded. */
    public static final class Builder {
        private String scheme = "http";
        private String host;
        private int port = -1;
        private String encodedPath = "";
        private final StringBuilder query = new StringBuilder();

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder port(int port) {
            this.port = port;
            return this;
        }

        public Builder encodedPath(String path) {
            this.encodedPath = path == null ? "" : path;
            return this;
        }

        public Builder addQueryParameter(String name, String value) {
            // An ampersand goes only between parameters: ("a","1") then ("b",null) builds "a=1&b",
            // with no "=" for the null value.
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(name);
            if (value != null) {
                query.append('=').append(value);
            }
            return this;
        }

        public HttpUrl build() {
            StringBuilder sb = new StringBuilder();
            sb.append(scheme).append("://").append(host);
            if (port != -1) {
                sb.append(':').append(port);
            }
            if (!encodedPath.startsWith("/")) {
                sb.append('/');
            }
            sb.append(encodedPath);
            if (query.length() > 0) {
                sb.append('?').append(query);
            }
            // The joined text is parsed again, so a scheme such as "ftp" makes build throw instead
            // of returning an address.
            HttpUrl url = parse(sb.toString());
            if (url == null) {
                throw new IllegalArgumentException("bad url: " + sb);
            }
            return url;
        }
    }
}
