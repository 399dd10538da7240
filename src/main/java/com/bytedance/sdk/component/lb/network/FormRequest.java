/*
 * Sends a GET request through the shared HTTP client and hands the response body back as raw
 * bytes. It can do this asynchronously through a NetCallback (enqueue) or by blocking (execute).
 * Both paths tag the request with the request id and add one fixed header to the request's own
 * header set. They then copy all headers onto the builder with applyHeaders, so that header must
 * be added before that call. On a successful response the headers are copied into a map and
 * readBody drains the body. A body that ends short of its declared length becomes an unsuccessful
 * NetResponse with the same code and headers instead of partial data.
 */
package com.bytedance.sdk.component.lb.network;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.http.HttpHeaders;
import com.bytedance.sdk.component.http.client.Call;
import com.bytedance.sdk.component.http.client.HttpCallback;
import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.ClientResponse;
import com.common.decrypt_string;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state of its own; the url, client, headers and request id it uses are inherited from
 * BaseRequest.
 */
public class FormRequest extends BaseRequest {
    public FormRequest(HttpClient config)
    {
        super(config);
    }

    /**
     * Reads exactly length bytes or gives up. A negative (unknown) length is read to the end of
     * the stream, an over-int length throws, and
     * an early end of stream returns null so a truncated body is never handed on.
     */
    private static byte[] readBody(InputStream in, long length) throws IOException {
        // Checked before the casts to int below, which would otherwise wrap a larger length into a
        // wrong or negative size.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("invalid content length: " + length);
        }
        byte[] buffer = new byte[8192];
        if (length < 0) {
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            int read;
            while ((read = in.read(buffer)) != -1) {
                all.write(buffer, 0, read);
            }
            return all.toByteArray();
        }
        // The starting capacity is capped at the 8192-byte buffer size, so a large declared length
        // does not allocate its whole size before any data arrives; the stream grows as bytes are
        // written.
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(length, buffer.length));
        long remaining = length;
        while (remaining > 0) {
            // Never asks for more than what remains, so bytes past the declared length stay in the
            // stream; for a length of 20000 the reads request 8192, 8192, then 3616 bytes.
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, remaining));
            if (n == -1) {
                break;
            }
            out.write(buffer, 0, n);
            remaining -= n;
        }
        // remaining is above zero only when the loop left through the end-of-stream break.
        return remaining == 0 ? out.toByteArray() : null;
    }

    /**
     * Builds the request on the calling thread and returns at once; the result arrives on whatever
     * thread the client runs HttpCallback on. Exceptions thrown while building or enqueuing are
     * printed and not passed to callback.
     */
    public void enqueue(final NetCallback callback) {
        try {
            ClientRequest.Builder requestBuilder = new ClientRequest.Builder();
            requestBuilder.tag(this.getRequestId());
            // Added before applyHeaders so it is among the headers copied onto the builder; it is
            // added even when the url turns out to be empty.
            addHeader(decrypt_string.decrypt(new int[]{43771, 169, 154, 149, 156, 158}), decrypt_string.decrypt(new int[]{38997, 55, 44, 33, 48, 38, 104, 101, 120}));
            if (!TextUtils.isEmpty(url)){
                requestBuilder.setUrl(url);
                applyHeaders(requestBuilder);
                ClientRequest request = requestBuilder.get().build();
                client.newCall(request).enqueue(new HttpCallback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) {
                            callback.onFailure(FormRequest.this, e);
                        }
                    }

                    @Override
                    public void onResponse(Call call, ClientResponse response) throws IOException {
                        // Message logged if closing the body stream fails in the finally block
                        // below.
                        String asset = decrypt_string.decrypt(new int[]{5703, 2, 53, 53, 40, 53, 103, 40, 36, 36, 50, 53, 34, 35, 103, 48, 47, 34, 41, 103, 36, 38, 43, 43, 46, 41, 32, 103, 14, 41, 55, 50, 51, 20, 51, 53, 34, 38, 42, 105, 36, 43, 40, 52, 34});
                        if (callback != null) {
                            Map<String, String> headers = new HashMap<>();
                            // A null response leads to no callback at all.
                            if (response != null) {
                                // Built from the status line first so the unsuccessful branch can
                                // pass it on without a body; the map given here is filled only on
                                // the successful branch.
                                NetResponse netResponse = new NetResponse(response.isSuccessful(), response.code(), response.message(), headers, null, response.sentTime(), response.receivedTime());
                                if (response.isSuccessful()) {
                                    InputStream inputStream = null;
                                    try {
                                        HttpHeaders responseHeaders = response.headers();
                                        if (responseHeaders != null) {
                                            for (int i = 0; i < responseHeaders.size(); ++i) {
                                                headers.put(responseHeaders.name(i), responseHeaders.value(i));
                                            }
                                        }
                                        // An unknown length makes readBody read to the end of
                                        // the stream.
                                        final long length = response.body().contentLength();
                                        inputStream = response.body().byteStream();
                                        //it's a blocking ops
                                        byte[] content = readBody(inputStream, length);
                                        if(content != null) {
                                            netResponse.setBytes(content);
                                        } else {
                                            // A truncated body replaces the response with an
                                            // unsuccessful one that keeps the status code and
                                            // headers but carries no bytes.
                                            netResponse = new NetResponse(false, response.code(), decrypt_string.decrypt(new int[]{16901, 71, 124, 113, 96, 37, 106, 117, 113, 37, 99, 100, 108, 105}), headers, null, response.sentTime(), response.receivedTime());
                                        }
                                        callback.onResponse(FormRequest.this, netResponse);
                                    } catch (Throwable e) {
                                        NetworkLog.verbose(decrypt_string.decrypt(new int[]{60026, 63, 8, 8, 21, 8, 90, 21, 25, 25, 15, 8, 31, 30, 90, 13, 18, 31, 20, 90, 60, 19, 22, 31, 40, 31, 11, 15, 31, 9, 14, 84, 10, 27, 8, 9, 31, 50, 14, 14, 10, 40, 31, 9, 10, 21, 20, 9, 31}));
                                        e.printStackTrace();
                                        callback.onFailure(FormRequest.this, new IOException(e.getMessage()));
                                    } finally {
                                        // Closed whether reading succeeded or not; a failure to
                                        // close is only logged.
                                        if (inputStream != null) {
                                            try {
                                                inputStream.close();
                                            } catch (Throwable sx) {
                                                NetworkLog.verbose(asset);
                                            }
                                        }
                                    }
                                } else {
                                    // Unsuccessful status codes are delivered through onResponse,
                                    // not onFailure, and their body is never read.
                                    callback.onResponse(FormRequest.this, netResponse);
                                }
                            }
                        }
                    }
                });
            } else {
                // An empty url is reported as a failure without any network call.
                callback.onFailure(this, new IOException(decrypt_string.decrypt(new int[]{24716, 217, 254, 224, 172, 229, 255, 172, 201, 225, 252, 248, 245})));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public NetResponse execute() {
        // Message logged if closing the body stream fails in the finally block below.
        String data = decrypt_string.decrypt(new int[]{1828, 97, 86, 86, 75, 86, 4, 75, 71, 71, 81, 86, 65, 64, 4, 83, 76, 65, 74, 4, 71, 69, 72, 72, 77, 74, 67, 4, 109, 74, 84, 81, 80, 119, 80, 86, 65, 69, 73, 10, 71, 72, 75, 87, 65});
        InputStream inputStream = null;
        try {
            ClientRequest.Builder requestBuilder = new ClientRequest.Builder();
            requestBuilder.tag(this.getRequestId());
            addHeader(decrypt_string.decrypt(new int[]{32244, 166, 149, 154, 147, 145}), decrypt_string.decrypt(new int[]{28246, 52, 47, 34, 51, 37, 107, 102, 123}));
            if (!TextUtils.isEmpty(url)) {
                requestBuilder.setUrl(url);
                applyHeaders(requestBuilder);
                ClientRequest request = requestBuilder.get().build();
                // Blocking call; the success check below decides whether the body is read at all.
                ClientResponse response = client.newCall(request).execute();
                if (response != null) {
                    if (response.isSuccessful()) {
                        Map<String, String> headers = new HashMap<>();
                        HttpHeaders responseHeaders = response.headers();
                        if (responseHeaders != null) {
                            for (int i = 0; i < responseHeaders.size(); ++i) {
                                headers.put(responseHeaders.name(i), responseHeaders.value(i));
                            }
                        }
                        // An unknown length is read to the end of the stream inside readBody.
                        final long l = response.body().contentLength();
                        inputStream = response.body().byteStream();
                        //it's a blocking ops
                        byte[] content = readBody(inputStream, l);
                        if (content != null) {
                            // The bytes are attached only after readBody has confirmed the full
                            // declared length arrived.
                            final NetResponse netResponse = new NetResponse(response.isSuccessful(), response.code(), response.message(), headers, null, response.sentTime(), response.receivedTime());
                            netResponse.setBytes(content);
                            return netResponse;
                        }else {
                            final NetResponse netResponse = new NetResponse(false, response.code(), decrypt_string.decrypt(new int[]{34145, 35, 24, 21, 4, 65, 14, 17, 21, 65, 7, 0, 8, 13}), headers, null, response.sentTime(), response.receivedTime());
                            return netResponse;
                        }
                    }
                }
            }else {
                // An empty url is only logged, and execution falls through to return null.
                Log.e(decrypt_string.decrypt(new int[]{6493, 31, 36, 41, 56, 25, 50, 42, 51, 49, 50, 60, 57, 24, 37, 56, 62, 40, 41, 50, 47}), decrypt_string.decrypt(new int[]{21977, 188, 161, 188, 186, 172, 173, 188, 227, 249, 140, 171, 181, 249, 176, 170, 249, 156, 180, 169, 173, 160}));
            }
        } catch (Throwable e) {
            NetworkLog.verbose(decrypt_string.decrypt(new int[]{10580, 17, 38, 38, 59, 38, 116, 59, 55, 55, 33, 38, 49, 48, 116, 35, 60, 49, 58, 116, 18, 61, 56, 49, 6, 49, 37, 33, 49, 39, 32, 122, 36, 53, 38, 39, 49, 28, 32, 32, 36, 6, 49, 39, 36, 59, 58, 39, 49}));
            e.printStackTrace();
        } finally {
            // Runs before the early returns above complete, so an opened stream is closed on every
            // path.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable sx) {
                    NetworkLog.verbose(data);
                }
            }
        }
        return null;
    }
}
