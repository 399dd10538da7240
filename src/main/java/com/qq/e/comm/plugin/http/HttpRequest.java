package com.qq.e.comm.plugin.http;

import com.qq.ads.comm.plugin.util.QuicConfig;
import com.qq.ads.comm.plugin.util.TaskUtil;
import java.util.Map;

public interface HttpRequest {
    Map<String, String> getExtras();

    Map<String, String> getHeaders();

    Map<String, String> getQueryParameters();

    Method getMethod();

    String getUrl();

    String getUrlWithQuery();

    TaskUtil.Priority getPriority();

    boolean isCancelled();

    boolean isFollowRedirects();

    boolean isKeepAlive();

    boolean isNeedCompress();

    boolean isUseCaches();

    byte[] getPostData() throws Exception;

    int getConnectTimeout();

    int getReadTimeout();

    int getRetryCount();

    void addHeader(String name, String value);

    void addQueryParameter(String name, String value);

    void encodeBody();

    void setCancelled(boolean cancelled);

    void setConnectTimeout(int connectTimeout);

    void setExtras(Map<String, String> extras);

    void setFollowRedirects(boolean followRedirects);

    void setKeepAlive(boolean keepAlive);

    void setNeedCompress(boolean needCompress);

    void setPriority(TaskUtil.Priority priority);

    void setUseCaches(boolean useCaches);

    /**
     * The network type the request is bound to; null unless the caller turned net-type options on.
     */
    QuicConfig.NetType getNetType();

    void setNetType(QuicConfig.NetType netType);

    void setNetTypeEnabled(boolean enabled);

    void setNetTypeOption(int option);

    /** Whether the caller turned the net-type options on: the connection may then be switched to that network. */
    boolean isNetTypeEnabled();

    boolean isChunkedStreaming();

    boolean isAutoClose();

    boolean shouldSkipInterceptors();

    /** The ad type the request is for (AdType value), 0 for none. */
    int getAdTypeCode();

    Object getTag();

    void setTag(Object tag);

    /** Headers added for this send only (probe and network markers); null until set. */
    Map<String, String> getExtraHeaders();

    void setExtraHeaders(Map<String, String> extraHeaders);

    /** Whether the request may go over QUIC (true until turned off). */
    boolean isQuicAllowed();

    void setQuicAllowed(boolean quicAllowed);

    /**
     * The response read from the connection this request was sent over.
     */
    HttpResponse createResponse(java.net.HttpURLConnection connection) throws java.io.IOException;
}
