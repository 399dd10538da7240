/*
 * Sends a request again through the rest of the chain while responses are unsuccessful, up to
 * max_retry_size extra times. Retrying is on unless the request carries a non-empty header under a
 * decoded name. recursiveCall proceeds, closes an unsuccessful response and recurses with the
 * count raised by one, returning the last response it gets. IOExceptions are not caught here, so
 * one ends the retries at once.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import android.text.TextUtils;

import com.common.decrypt_string;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpRequestRetryInterceptor implements Interceptor {
    public final static String key_retry_close = "retry_close";

    private int max_retry_size = 3;//重试次数

    public OkHttpRequestRetryInterceptor() {
    }

    public OkHttpRequestRetryInterceptor(int max_retry_size) {
        this.max_retry_size = max_retry_size;
    }

    public OkHttpRequestRetryInterceptor setMaxRetrySize(int max_retry_size) {
        this.max_retry_size = max_retry_size;
        return this;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean enableRetry = TextUtils.isEmpty(request.header(decrypt_string.decrypt(new int[]{6229, 39, 48, 33, 39, 44, 10, 54, 57, 58, 38, 48})));//判断是否打开了重试请求
        // Requests carrying the opt-out header skip recursion and are proceeded exactly once.
        return enableRetry ? recursiveCall(request, chain, 0) : chain.proceed(request);
    }

    protected Response recursiveCall(Request request, Chain chain, int retry) throws IOException {
        Response response = chain.proceed(request);
        if (!response.isSuccessful() && hasAttempt(retry)) {
            // Closes the failed response before the next proceed so its body is released.
            if (response.body() != null) response.close();
            response = recursiveCall(request, chain, retry + 1);
        }
        return response;
    }

    /**
     * 是否允许再次尝试重试
     *
     * @param retry 次数
     * @return true:继续重试
     * false:终止重试，返回最后1次的请求结果
     */
    protected boolean hasAttempt(int retry) {
        // Example: with 3, retries 0, 1 and 2 allow another attempt and retry 3 stops, so a
        // request that always fails is sent four times; 0 or a negative limit disables retries.
        return max_retry_size > retry;
    }
}
