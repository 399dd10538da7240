package com.qq.e.comm.plugin.http2;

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

    void addHeader(String s, String s2);

    void addQueryParameter(String s, String s2);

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
     * The response read from the connection this request was sent over.
     */
    HttpResponse2 createResponse(java.net.HttpURLConnection connection) throws java.io.IOException;
}
