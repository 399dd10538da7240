/*
 * OkHttp interceptor that repeats a request while the response status is outside 2xx, up to
 * maxRetry extra attempts, and returns the last response. Exceptions thrown by proceed are not
 * caught, so they end the loop and propagate to the caller.
 */
package com.valtevio.ydtxcore.net.okhttp;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 失败重试拦截器
 *
 */
public class RetryInterceptor implements Interceptor {
    public int maxRetry;//最大重试次数

    public RetryInterceptor(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //重试次数
        int retryNum = 0;
        Request request = chain.request();
        LogUtil.info(decrypt_string.decrypt(new int[]{0xd8de, 0x8c, 0xbb, 0xaa, 0xac, 0xa7, 0x97, 0xb0, 0xaa, 0xbb, 0xac, 0xbd, 0xbb, 0xae, 0xaa, 0xb1, 0xac, 0xe4, 0xb3, 0xbf, 0xa6, 0x8c, 0xbb, 0xaa, 0xac, 0xa7, 0xe3}) + maxRetry);   //打印重试次数
        Response response = chain.proceed(request);
        // With maxRetry 2 and three replies of 500, the request is sent three times and the third
        // 500 is returned; with maxRetry 0 it is sent once.
        while (!response.isSuccessful() && retryNum < maxRetry) {
            if (response.body() != null) {
                // The previous response must be closed before proceed is called again, or its
                // connection is not released.
                response.close(); //关闭之前的body
            }
            retryNum++;
            LogUtil.info(decrypt_string.decrypt(new int[]{0xbff7, 0x85, 0x92, 0x83, 0x85, 0x8e, 0xb9, 0x82, 0x9a, 0xca}) + retryNum);
            response = chain.proceed(request);
        }
        return response;
    }
}
