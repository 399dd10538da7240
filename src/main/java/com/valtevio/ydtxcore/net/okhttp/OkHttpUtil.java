/*
 * Static helpers that POST a JSON string to a URL with optional headers, either asynchronously or
 * blocking, and report back through MiniNetResponse. Both methods share one client with 10-second
 * connect and read timeouts, retry on connection failure, and a dispatcher built from
 * ThreadServiceUtil's network executor. On success the callback gets the body as a string. A
 * non-2xx status or a missing body gets a fixed failure message, and an IOException gets its
 * localized message. When netResponse is null, the result is dropped.
 */
package com.valtevio.ydtxcore.net.okhttp;

import com.common.decrypt_string;
import com.valtevio.ydtxcore.net.MiniNetResponse;
import com.valtevio.ydtxcore.thread.ThreadServiceUtil;
import com.valtevio.ydtxcore.util.LogUtil;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP通信工具
 */
@Deprecated
public class OkHttpUtil {

    /**
     * The JSON media type is parsed once when the class loads and is used for both kinds of
     * request body.
     */
    private static final MediaType JSON = MediaType.parse(decrypt_string.decrypt(new int[]{0xea99, 0xf8, 0xe9, 0xe9, 0xf5, 0xf0, 0xfa, 0xf8, 0xed, 0xf0, 0xf6, 0xf7, 0xb6, 0xf3, 0xea, 0xf6, 0xf7, 0xa2, 0xb9, 0xfa, 0xf1, 0xf8, 0xeb, 0xea, 0xfc, 0xed, 0xa4, 0xec, 0xed, 0xff, 0xb4, 0xa1}));
    private static final long TIME_OUT = 10;
    /**
     * The single static client is shared by every call, so its connection pool and dispatcher are
     * reused; asynchronous calls run on the executor that netThreads returns.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)                     // 设置连接超时时间10s
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)                        // 设置读取超时时间10s
            .retryOnConnectionFailure(true)                                   //添加失败重连接
            .dispatcher(new Dispatcher(ThreadServiceUtil.get().netThreads())) // 设置线程数量
            .build();

    /**
     * 异步POST请求
     *
     * @param url
     * @param json
     * @param netResponse
     */
    public static void asyncPost(String url, String json, Map<String, String> headers, final MiniNetResponse netResponse) {

        LogUtil.info(decrypt_string.decrypt(new int[]{0x77b4, 0xc4, 0xdb, 0xc7, 0xc0, 0xc8, 0xc1, 0xc6, 0xd8, 0x8e}) + url);
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBody);
        if (null != headers) {
            // Headers.of replaces the builder's headers with the map's entries; OkHttp throws if a
            // name or value is null.
            builder.headers(Headers.of(headers));
        }
        Request request = builder.build();
        Call call = client.newCall(request);
        // The callback runs on a dispatcher thread, not on the caller's thread, so MiniNetResponse
        // implementations must not assume the UI thread.
        call.enqueue(new Callback() {


            @Override
            public void onFailure(Call call, IOException e) {
                if (netResponse != null) {
                    netResponse.onFailure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (netResponse != null) {
                    // isSuccessful covers statuses 200 to 299, so a 404 or 500 goes to the fixed
                    // failure message instead.
                    if (response.isSuccessful() && response.body() != null) {
                        // string() reads the whole body into memory and closes it.
                        netResponse.onSuccess(response.body().string());
                    } else {
                        netResponse.onFailure(decrypt_string.decrypt(new int[]{0x9c79, 0x0a, 0x1c, 0x0b, 0x0f, 0x1c, 0x0b, 0x59, 0x0b, 0x1c, 0x0a, 0x09, 0x16, 0x17, 0x0a, 0x1c, 0x59, 0x1a, 0x16, 0x1d, 0x1c, 0x59, 0x10, 0x0a, 0x59, 0x17, 0x16, 0x0d, 0x59, 0x10, 0x17, 0x59, 0x22, 0x4b, 0x49, 0x49, 0x55, 0x59, 0x4a, 0x49, 0x49, 0x50}));
                    }
                }
            }
        });
    }

    /**
     * 同步POST请求
     *
     * @param url
     * @param json
     * @param netResponse
     */
    public static void syncPost(String url, String json, Map<String, String> headers, final MiniNetResponse netResponse) {
        LogUtil.info(decrypt_string.decrypt(new int[]{0xa11f, 0x6f, 0x70, 0x6c, 0x6b, 0x63, 0x6a, 0x6d, 0x73, 0x25}) + url);
        RequestBody requestBody = RequestBody.create(JSON, json);
        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(requestBody);
        if (null != headers) {
            builder.headers(Headers.of(headers));
        }
        Request request = builder.build();
        try {
            // execute blocks the calling thread for up to the timeouts, so on Android syncPost
            // must not run on the main thread.
            Response response = client.newCall(request).execute();
            if (null != netResponse) {
                if (response.isSuccessful() && response.body() != null) {
                    netResponse.onSuccess(response.body().string());
                    // Returning here prevents the failure callback below from also firing.
                    return;
                }
                netResponse.onFailure(decrypt_string.decrypt(new int[]{0xe45f, 0x2c, 0x3a, 0x2d, 0x29, 0x3a, 0x2d, 0x7f, 0x2d, 0x3a, 0x2c, 0x2f, 0x30, 0x31, 0x2c, 0x3a, 0x7f, 0x3c, 0x30, 0x3b, 0x3a, 0x7f, 0x36, 0x2c, 0x7f, 0x31, 0x30, 0x2b, 0x7f, 0x36, 0x31, 0x7f, 0x04, 0x6d, 0x6f, 0x6f, 0x73, 0x7f, 0x6c, 0x6f, 0x6f, 0x76}));
            }
        } catch (IOException e) {
            // Connection errors and timeouts land here, and so do IOExceptions thrown while
            // reading the body for onSuccess.
            LogUtil.warn(e);
            if (null != netResponse) {
                netResponse.onFailure(e.getLocalizedMessage());
            }

        }

    }
}
