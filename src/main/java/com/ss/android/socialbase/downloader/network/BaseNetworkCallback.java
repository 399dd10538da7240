package com.ss.android.socialbase.downloader.network;

import com.common.decrypt_string;

import org.json.JSONObject;

/**
 * Adapter with empty callbacks, so subclasses override only what they need. The fallback URL and
 * cache key come from fixed decoded strings.
 */
public abstract class BaseNetworkCallback implements NetworkCallback {

    @Override
    public void onResponse(JSONObject response, boolean fromCache) {
        // 空实现
    }

    @Override
    public String getFallbackUrl() {
        return decrypt_string.decrypt(new int[]{2883});
    }

    @Override
    public String getCacheKey() {
        return decrypt_string.decrypt(new int[]{12861});
    }

    @Override
    public void onProgress(long progress) {
    }

    @Override
    public void onError(Throwable error) {
    	
    }

    /** A failure while reading the body is passed on as an error. */
    public void onException(Throwable error) {
        onError(error);
    }

    /** The Content-Type header of the response. */
    public String getContentType() {
        return getResponseHeaderField("Content-Type");
    }
}
