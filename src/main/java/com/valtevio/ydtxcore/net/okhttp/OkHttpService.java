package com.valtevio.ydtxcore.net.okhttp;

import com.valtevio.ydtxcore.net.okhttp.impl.LogUtils;
import com.valtevio.ydtxcore.net.okhttp.impl.OKHttpRequestBodyFactory;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpCommonInterceptor;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpExceptionInterceptor;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpJsonRequestBody;
import com.valtevio.ydtxcore.net.okhttp.impl.OkHttpRequestRetryInterceptor;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The shared OkHttp client, put together from the impl interceptors: the common request/response
 * interceptor (with its empty-body check), the retry interceptor and the exception interceptor
 * (whose white list addWhiteException fills), plus a log of the requests at the set level.
 */
public class OkHttpService {

    public enum LogLevel {
        none, base_url, all
    }

    private static final long TIME_OUT = 10;
    private static final OkHttpService service = new OkHttpService();

    private final OkHttpCommonInterceptor commonInterceptor = new OkHttpCommonInterceptor();
    private final OkHttpExceptionInterceptor exceptionInterceptor = new OkHttpExceptionInterceptor();
    private final OkHttpRequestRetryInterceptor retryInterceptor = new OkHttpRequestRetryInterceptor();
    private volatile LogLevel logLevel = LogLevel.base_url;
    private boolean retry = true;
    private boolean exceptionRetry = true;
    private OkHttpClient client;

    private OkHttpService() {
        commonInterceptor.register(OkHttpCommonInterceptor.createDefaultResponseInterceptor(), true);
    }

    public static OkHttpService service() {
        return service;
    }

    /**
     * Chooses whether the client retries unsuccessful responses and failed calls; the client is
     * built again on the next singleClient() when this changes it.
     */
    public synchronized OkHttpService init(boolean retry, boolean exceptionRetry) {
        if (this.retry != retry || this.exceptionRetry != exceptionRetry) {
            this.retry = retry;
            this.exceptionRetry = exceptionRetry;
            client = null;
        }
        return this;
    }

    public OkHttpService setLogLevel(LogLevel level) {
        this.logLevel = level;
        return this;
    }

    /**
     * An IOException of exactly this class is not retried by the exception interceptor.
     */
    public OkHttpService addWhiteException(Class<? extends IOException> e) {
        exceptionInterceptor.addWhiteException(e);
        return this;
    }

    public synchronized OkHttpClient singleClient() {
        if (client == null || client.dispatcher().executorService().isShutdown()) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .dispatcher(new Dispatcher(ThreadServiceUtil.get().netThreads()))
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            if (logLevel != LogLevel.none) {
                                LogUtils.i(request.method(), request.url());
                            }
                            Response response = chain.proceed(request);
                            if (logLevel == LogLevel.all) {
                                LogUtils.i(response.code(), response.headers());
                            }
                            return response;
                        }
                    });
            // The exception interceptor sits above the common one: the empty-body check throws its
            // OkHttpAppException below it, which is what earns the retry.
            if (exceptionRetry) {
                builder.addInterceptor(exceptionInterceptor);
            }
            builder.addInterceptor(commonInterceptor);
            if (retry) {
                builder.addInterceptor(retryInterceptor);
            }
            client = builder.build();
        }
        return client;
    }

    public OkHttpJsonRequestBody newJsonRequestBody() {
        return OKHttpRequestBodyFactory.createJsonBody();
    }
}
