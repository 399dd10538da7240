/*
 * Holds the settings of one HTTP request for a transport that reads them back through the
 * HttpRequest interface: URL, method, body bytes, headers, query parameters, timeouts, caching,
 * redirects, priority, network-type choices and a tag. The body is fixed at construction. The map
 * constructor form-encodes the parameters only for POST, and the byte constructor takes a copy of
 * the given array. Headers and query parameters grow through the add methods and are handed out as
 * read-only live views. encodeBody later rewrites the stored body in place and adds a header, so
 * the header set depends on whether it has run.
 */
package com.qq.e.comm.plugin.http;

import android.net.Uri;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.ads.comm.plugin.util.CrcUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.QuicConfig;
import com.qq.ads.comm.plugin.util.TaskUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequest implements HttpRequest {
    /**
     * Request body; stays null for a non-POST map request, for a POST with an empty map, or when
     * the byte constructor gets null.
     */
    private byte[] bytes;
    private boolean useCaches = true;
    private boolean followRedirects = true;
    private int connectTimeout;
    private int readTimeout;
    private int retryCount;
    private String url;
    private Method method;
    private Map<String, String> extras;
    private TaskUtil.Priority priority;
    private Map<String, String> headers = new HashMap<>();
    private Map<String, String> queryParameters = new HashMap<>();
    /**
     * Both views wrap the live maps, so later addHeader or addQueryParameter calls show through
     * them, but callers cannot modify the maps through the views.
     */
    private Map<String, String> unmodifiableHeaders = Collections.unmodifiableMap(headers);
    private Map<String, String> unmodifiableQueryParameters = Collections.unmodifiableMap(queryParameters);
    private boolean cancelled = false;
    private boolean needCompress = false;
    private boolean keepAlive = true;
    private boolean netTypeEnabled;
    private QuicConfig.NetType netType;
    private int netTypeOption;
    private Map<String, String> extraHeaders;
    private boolean quicAllowed = true;
    private Object tag;

    /**
     * For any method but POST the map is never read, so it may be null then. For POST a null map
     * fails at entrySet with NullPointerException. The pairs follow the map's own iteration order.
     */
    public BaseRequest(final String url, final Map<String, String> map, final Method method) {
        this.url = url;
        this.method = method;
        if (Method.POST != method) {
            return;
        }
        // POST parameters are sent as a form-encoded body
        final StringBuilder sb = new StringBuilder();
        try {
            for (final Map.Entry<String, String> entry : map.entrySet()) {
                // The charset name is decrypted again for each entry. An unsupported name raises
                // UnsupportedEncodingException, which the catch below rethrows as
                // IllegalArgumentException.
                final String charset = decrypt_string.decrypt(new int[]{7270, 51, 50, 32, 75, 94});
                final String encodedKey = URLEncoder.encode(entry.getKey(), charset);
                final String encodedValue = URLEncoder.encode(entry.getValue(), charset);
                // The separator goes only between pairs, so entries a=1 and b=2 give key, fixed
                // joiner, value for a, then the separator, then the same for b, with no separator
                // at either end.
                if (sb.length() > 0) {
                    sb.append(decrypt_string.decrypt(new int[]{870, 64}));
                }
                sb.append(encodedKey).append(decrypt_string.decrypt(new int[]{8142, 243})).append(encodedValue);
            }
            // An empty map leaves bytes null and adds no header, so getPostData returns null for
            // it.
            if (sb.length() > 0) {
                this.bytes = sb.toString().getBytes(decrypt_string.decrypt(new int[]{7270, 51, 50, 32, 75, 94}));
                this.addHeader(decrypt_string.decrypt(new int[]{21826, 1, 45, 44, 54, 39, 44, 54, 111, 22, 59, 50, 39}), decrypt_string.decrypt(new int[]{53356, 13, 28, 28, 0, 5, 15, 13, 24, 5, 3, 2, 67, 20, 65, 27, 27, 27, 65, 10, 3, 30, 1, 65, 25, 30, 0, 9, 2, 15, 3, 8, 9, 8}));
            }
        }
        catch (UnsupportedEncodingException ex) {
            throw new IllegalArgumentException(ex);
        }
    }

    /**
     * The array is cloned so later changes to the caller's array cannot alter the body. The method
     * is not checked against the presence of a body.
     */
    public BaseRequest(final String url, final Method method, final byte[] bytes) {
        this.url = url;
        this.method = method;
        if (bytes == null) {
            this.bytes = null;
            return;
        }
        this.bytes = bytes.clone();
    }

    @Override
    public void setConnectTimeout(final int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    @Override
    public void setPriority(final TaskUtil.Priority priority) {
        this.priority = priority;
    }

    @Override
    public void addQueryParameter(final String name, final String value) {
        // A repeated name replaces the earlier value, so each query parameter name appears once.
        this.queryParameters.put(name, value);
    }

    @Override
    public void setExtras(final Map<String, String> extras) {
        this.extras = extras;
    }

    @Override
    public void setNeedCompress(final boolean needCompress) {
        this.needCompress = needCompress;
    }

    @Override
    public boolean isCancelled() {
        return this.cancelled;
    }

    @Override
    public void addHeader(final String name, final String value) {
        // A null or empty name or value is dropped without notice. A repeated name overwrites the
        // earlier value.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (TextUtils.isEmpty(value)) {
            return;
        }
        this.headers.put(name, value);
    }

    @Override
    public int getRetryCount() {
        return this.retryCount;
    }

    @Override
    public void setFollowRedirects(final boolean followRedirects) {
        this.followRedirects = followRedirects;
    }

    @Override
    public int getConnectTimeout() {
        return this.connectTimeout;
    }

    @Override
    public void setUseCaches(final boolean useCaches) {
        this.useCaches = useCaches;
    }

    @Override
    public TaskUtil.Priority getPriority() {
        return this.priority;
    }

    @Override
    public void setCancelled(final boolean cancelled) {
        this.cancelled = cancelled;
    }

    @Override
    public void setKeepAlive(final boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    @Override
    public boolean isUseCaches() {
        return this.useCaches;
    }

    @Override
    public Map<String, String> getHeaders() {
        return this.unmodifiableHeaders;
    }

    @Override
    public boolean isKeepAlive() {
        return this.keepAlive;
    }

    @Override
    public Method getMethod() {
        return this.method;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    @Override
    public int getReadTimeout() {
        return this.readTimeout;
    }

    @Override
    public String getUrlWithQuery() {
        if (!this.getQueryParameters().isEmpty()) {
            final Uri.Builder buildUpon = Uri.parse(this.getUrl()).buildUpon();
            for (final Map.Entry<String, String> entry : this.getQueryParameters().entrySet()) {
                buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            return buildUpon.build().toString();
        }
        return this.getUrl();
    }

    @Override
    public boolean isFollowRedirects() {
        return this.followRedirects;
    }

    @Override
    public byte[] getPostData() throws Exception {
        // Returns the stored array itself, so encodeBody's changes show in later calls.
        return this.bytes;
    }

    @Override
    public Map<String, String> getQueryParameters() {
        return this.unmodifiableQueryParameters;
    }

    @Override
    public boolean isNeedCompress() {
        return this.needCompress;
    }

    @Override
    public Map<String, String> getExtras() {
        return this.extras;
    }

    @Override
    public void encodeBody() {
        // The body is replaced, and the header added, only when CrcUtil.encode returns non-null.
        // Each call encodes the current bytes again, so two calls encode twice.
        final byte[] array = CrcUtil.encode(this.bytes);
        if (array != null) {
            this.bytes = array;
            this.addHeader(decrypt_string.decrypt(new int[]{26037, 246, 218, 219, 193, 208, 219, 193, 152, 240, 219, 214, 218, 209, 220, 219, 210}), decrypt_string.decrypt(new int[]{12471, 208, 205, 222, 199}));
        }
    }

    @Override
    public QuicConfig.NetType getNetType() {
        // The stored netType survives disabling and is reported only while netTypeEnabled is true.
        // Otherwise null is returned.
        return netTypeEnabled ? netType : null;
    }

    @Override
    public void setNetType(QuicConfig.NetType netType) {
        this.netType = netType;
    }

    @Override
    public void setNetTypeEnabled(boolean enabled) {
        this.netTypeEnabled = enabled;
    }

    @Override
    public void setNetTypeOption(int option) {
        this.netTypeOption = option;
    }

    @Override
    public Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }

    @Override
    public void setExtraHeaders(Map<String, String> extraHeaders) {
        this.extraHeaders = extraHeaders;
    }

    @Override
    public boolean isQuicAllowed() {
        return quicAllowed;
    }

    @Override
    public void setQuicAllowed(boolean quicAllowed) {
        this.quicAllowed = quicAllowed;
    }

    @Override
    public boolean isNetTypeEnabled() {
        return netTypeEnabled;
    }

    /** No request of this build asks for chunked streaming, auto-close or skipping the interceptors. */
    @Override
    public boolean isChunkedStreaming() {
        return false;
    }

    @Override
    public boolean isAutoClose() {
        return false;
    }

    @Override
    public boolean shouldSkipInterceptors() {
        return false;
    }

    /** No request of this build carries an ad type. */
    @Override
    public int getAdTypeCode() {
        return 0;
    }

    @Override
    public Object getTag() {
        return tag;
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        // Only GET picks the first prefix. Every other method, POST included, gets the second one.
        sb.append(((this.getMethod() == Method.GET) ? decrypt_string.decrypt(new int[]{32359, 0, 2, 19, 71}) : decrypt_string.decrypt(new int[]{42461, 173, 178, 174, 169, 253})) + decrypt_string.decrypt(new int[]{19374, 219, 220, 194, 130, 142}));
        sb.append(this.getUrlWithQuery());
        // The POST body is decoded back for display. When bytes is null, building the String
        // throws, and the exception is logged, so the text ends after the URL.
        if (this.getMethod() == Method.POST) {
            try {
                sb.append(new StringBuilder().append(decrypt_string.decrypt(new int[]{6619, 251, 247, 251})).append(URLDecoder.decode(new String(this.bytes, DefaultCharset.a))).toString());
            }
            catch (Exception ex) {
                Logger.logException(ex.getMessage(), ex);
            }
        }
        return sb.toString();
    }
}
