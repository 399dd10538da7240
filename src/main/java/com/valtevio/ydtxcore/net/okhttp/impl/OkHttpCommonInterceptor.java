/*
 * An OkHttp interceptor that runs registered request hooks before proceeding and registered
 * response hooks afterwards. The synchronized register methods add or remove hooks, and each pass
 * iterates a snapshot, so registering during a request does not affect that request. Hooks run in
 * registration order, and each receives the previous hook's result. An exception stops the
 * remaining hooks and keeps the last result, except that OkHttpAppException from a response hook
 * propagates to the caller.
 */
package com.valtevio.ydtxcore.net.okhttp.impl;

import com.common.decrypt_string;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 一个通用的拦截器
 */

public class OkHttpCommonInterceptor implements Interceptor {

    public static final String key_error_length = "checkLengthError";

    protected List<RequestInterceptor> requestInterceptors = new ArrayList<>(10);
    protected List<ResponseInterceptor> responseInterceptors = new ArrayList<>(10);

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        request = interceptRequest(request, chain);
        Response response = chain.proceed(request);
        return interceptResponse(response, chain);
    }

    private Request interceptRequest(Request request, Chain chain) {
        Request result = request;
        RequestInterceptor[] ints;
        synchronized (this) {
            // The snapshot is taken under the lock, so iteration happens outside it and a
            // concurrent register cannot disturb the loop.
            ints = requestInterceptors.toArray(new RequestInterceptor[0]);
        }
        try {
            if (ints != null && ints.length > 0) {
                for (RequestInterceptor interceptor : ints) {
                    // With hooks A then B, B receives A's request; if B throws, the result stays
                    // as A returned it.
                    result = interceptor.newRequest(result, chain);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null left at the end makes the pass fall back to the unmodified request, which also
        // discards changes made by earlier hooks.
        if (null == result) {
            result = request;
        }
        return result;
    }


    private Response interceptResponse(Response response, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException {
        Response result = response;
        ResponseInterceptor[] ints;
        synchronized (this) {
            ints = responseInterceptors.toArray(new ResponseInterceptor[0]);
        }
        try {
            if (ints != null && ints.length > 0) {
                for (ResponseInterceptor interceptor : ints) {
                    result = interceptor.newResponse(result, chain);
                }
            }
        } catch (Exception e) {
            // This app-defined exception is rethrown out of intercept to the call's caller; any
            // other exception is printed and swallowed.
            if (e instanceof OkHttpExceptionInterceptor.OkHttpAppException) {        //APP自定义的异常
                throw (OkHttpExceptionInterceptor.OkHttpAppException) e;
            } else {
                e.printStackTrace();
            }

        }
        if (null == result) {
            result = response;
        }
        return result;
    }

    /**
     * 登记请求拦截器
     *
     * @param yes         add / remove
     * @param interceptor
     * @return
     */
    public synchronized OkHttpCommonInterceptor register(RequestInterceptor interceptor, boolean yes) {
        if (yes) {
            // Registering the same hook again, judged by equals, is ignored; passing false removes
            // it.
            if (!requestInterceptors.contains(interceptor)) {
                requestInterceptors.add(interceptor);
            }
        } else {
            requestInterceptors.remove(interceptor);
        }
        return this;
    }

    /**
     * 登记相应的拦截器
     *
     * @param yes
     * @param interceptor
     * @return
     */
    public synchronized OkHttpCommonInterceptor register(ResponseInterceptor interceptor, boolean yes) {
        if (yes) {
            if (!responseInterceptors.contains(interceptor)) {
                responseInterceptors.add(interceptor);
            }
        } else {
            responseInterceptors.remove(interceptor);
        }
        return this;
    }

    /**
     * The default response hook acts only when the request carries a specific decoded header. If a
     * 2xx response then reports a zero body length and OkHttpExceptionInterceptor.canErrorAttempt
     * allows it, the hook closes the response and throws OkHttpAppException, which turns an empty
     * body into an error.
     */
    public static ResponseInterceptor createDefaultResponseInterceptor() {
        return new ResponseInterceptor() {
            @Override
            public Response newResponse(Response response, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException {
                Request request = chain.request();
                if (request.header(decrypt_string.decrypt(new int[]{0x083d, 0x5e, 0x55, 0x58, 0x5e, 0x56, 0x71, 0x58, 0x53, 0x5a, 0x49, 0x55, 0x78, 0x4f, 0x4f, 0x52, 0x4f})) != null) {       //检查body的长度
                    if (response.isSuccessful() && response.body() != null) {
                        // contentLength is -1 when the length is unknown, for example with chunked
                        // encoding, so only an explicit zero triggers the check.
                        if (response.body().contentLength() == 0) {        // body 的长度为0
                            LogUtils.i(decrypt_string.decrypt(new int[]{0x9a19, 0x71, 0x78, 0x6a, 0x39, 0x75, 0x7c, 0x77, 0x7e, 0x6d, 0x71, 0x39, 0x7f, 0x70, 0x61, 0x39, 0x71, 0x7c, 0x78, 0x7d, 0x7c, 0x6b, 0x39}));
                            if (OkHttpExceptionInterceptor.canErrorAttempt(request)) {
                                try {
                                    // The response is closed first because it will not be returned
                                    // to anyone once the exception is thrown.
                                    response.close();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                throw new OkHttpExceptionInterceptor.OkHttpAppException(decrypt_string.decrypt(new int[]{0xe286, 0xe4, 0xe9, 0xe2, 0xff, 0xa6, 0xea, 0xe3, 0xe8, 0xe1, 0xf2, 0xee, 0xa6, 0xef, 0xf5, 0xa6, 0xb6}));
                            }
                        }
                    }
                }
                return response;
            }
        };
    }

    public interface RequestInterceptor {

        /**
         * A hook may return a new or changed request; a null from the last hook makes
         * interceptRequest keep the original.
         */
        Request newRequest(Request request, Chain chain);

    }

    public interface ResponseInterceptor {
        Response newResponse(Response response, Chain chain) throws OkHttpExceptionInterceptor.OkHttpAppException;
    }
}
