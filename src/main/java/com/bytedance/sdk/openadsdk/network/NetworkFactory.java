/*
 * Sets up the SDK's image loader. The config sizes a memory cache from the heap and gives a second
 * cache a fixed limit in the log directory. It fetches each image as a blocking GET through the
 * shared HTTP client. The request callback turns the reply into a TemplateDatabase holding the
 * status, body bytes and headers, or into one holding the Throwable when any step throws.
 * RequestMetrics, when the request asks for it, records start, response and end times along the
 * way.
 */
package com.bytedance.sdk.openadsdk.network;

import android.content.Context;

import com.bytedance.sdk.component.image.ImageLoaderConfig;
import com.bytedance.sdk.component.image.request.NetworkRequest;
import com.bytedance.sdk.component.image.RequestCall;
import com.bytedance.sdk.component.image.core.ImageLoaderFactory;
import com.bytedance.sdk.component.image.core.cache.CacheConfig;
import com.bytedance.sdk.component.image.TemplateDatabase;
import com.bytedance.sdk.component.image.model.RequestMetrics;
import com.bytedance.sdk.component.http.HttpHeaders;
import com.bytedance.sdk.component.http.client.HttpClient;
import com.bytedance.sdk.component.http.ClientRequest;
import com.bytedance.sdk.component.http.ClientRequest.Builder;
import com.bytedance.sdk.component.http.ClientResponse;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.util.FileCache;
import com.bytedance.sdk.openadsdk.util.QuietFileUtils;
import com.common.decrypt_string;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NetworkFactory {
    @ATSMethod
    public static Context getContext() {
        // Hands out the context held by AppContext, so callers need not keep their own.
        return AppContext.getContext();
    }

    @ATSMethod
    public static ImageLoader createClient(Context context, ImageLoaderConfig listener) {
        // Pairs a context with a config, such as the one from createDefaultClient, and lets
        // ImageLoaderFactory build the loader.
        return ImageLoaderFactory.create(context, listener);
    }

    @ATSMethod
    public static ImageLoaderConfig createDefaultClient() {
        // Memory cache: a sixteenth of the heap, kept between 10 MB and 80 MB.
        final int cacheSize = Math.max(Math.min(Long.valueOf(Runtime.getRuntime().maxMemory()).intValue() / 16, 83886080), 10485760);
        // The heap share works out as follows: a 512 MB heap gives 32 MB, a 2 GB heap gives 128 MB
        // cut to 80 MB, and a 128 MB heap gives 8 MB raised to 10 MB. Beside it goes a fixed
        // 41943040-byte (40 MB) limit and a File under the log directory.
        CacheConfig cacheConfig = new CacheConfig(cacheSize, 41943040L, new File(FileCache.getLogDir()));
        // The executor from TaskExecutor runs the loads, so the blocking call below runs on its
        // threads.
        return new com.bytedance.sdk.component.image.core.config.ConfigBuilder()
                .setCacheConfig(cacheConfig)
                .setExecutor(TaskExecutor.getExecutor())
                .setRequestCall(new RequestCall() {
                    @Override
                    public TemplateDatabase call(NetworkRequest request) {
                        // The time is taken before the client lookup and request build, so any
                        // recorded start time covers that setup too.
                        long requestStartTime = System.currentTimeMillis();
                        HttpClient okHttpClient = NetClientHolder.getInstance().getNetClient().getHttpClient();
                        // A plain GET for the request's URL, carrying one fixed header.
                        ClientRequest okHttpRequest = new Builder()
                                .setUrl(request.getUrl())
                                .get()
                                .header(decrypt_string.decrypt(new int[]{50472, 75, 91, 66, 119, 75, 68, 65, 77, 70, 92, 119, 91, 71, 93, 90, 75, 77, 119, 78, 90, 71, 69}), decrypt_string.decrypt(new int[]{52149, 135}))
                                .build();

                        // Metrics exist only when the request asks for them. Every later timing
                        // step checks for null, so unmeasured requests skip all of it.
                        RequestMetrics metrics = null;
                        if (request.shouldRecordMetrics()) {
                            metrics = new RequestMetrics();
                        }
                        if (metrics != null) {
                            metrics.setStartTime(requestStartTime);
                        }

                        ClientResponse response = null;
                        try {
                            // The call blocks until the response arrives. Any exception here or
                            // further down goes to the catch below.
                            response = okHttpClient.newCall(okHttpRequest).execute();
                            if (metrics != null) {
                                metrics.setResponseTime(System.currentTimeMillis());
                            }

                            if (request.getStatusListener() != null) {
                                // Status 3 is reported once the response is in, before the body is
                                // read.
                                request.getStatusListener().onStatus(3, null);
                            }

                            // The map is never null; it stays empty when header parsing is off, so
                            // the put below always has a target.
                            Map<String, String> headers = parseHeaders(request, response);
                            byte[] data = response.body().bytes();
                            // A length entry is added to the headers: a 2048-byte body records
                            // "2048", and a null body records "0".
                            headers.put(decrypt_string.decrypt(new int[]{26714, 51, 55, 59, 61, 63, 5, 41, 51, 32, 63}), String.valueOf(data == null ? 0 : data.length));
                            TemplateDatabase networkResponse = new TemplateDatabase(response.code(), data, decrypt_string.decrypt(new int[]{49086}), headers);
                            if (metrics != null) {
                                metrics.setEndTime(System.currentTimeMillis());
                            }
                            networkResponse.setMetrics(metrics);

                            return networkResponse;
                        } catch (Throwable e) {
                            // Any Throwable, including one from reading the body or copying the
                            // headers, becomes an error result instead of reaching the loader.
                            return errorResponse(metrics, e);
                        } finally {
                            // Runs on both paths; response is still null when execute itself
                            // threw.
                            QuietFileUtils.closeQuietly(response);
                        }
                    }

                    // Headers are copied by index only when the request asks. Entries with a null
                    // name are skipped. For a repeated name the later value overwrites the earlier
                    // one in the HashMap.
                    private Map<String, String> parseHeaders(NetworkRequest request, ClientResponse response) {
                        Map<String, String> responseHeaders = new HashMap<>();
                        if (request.shouldParseHeaders()) {
                            HttpHeaders headers = response.headers();

                            for (int i = 0; i < headers.size(); i++) {
                                String name = headers.name(i);
                                String value = headers.value(i);
                                if (name != null) {
                                    responseHeaders.put(name, value);
                                }
                            }
                        }
                        return responseHeaders;
                    }

                    // Logs the exception message, closes the timing if metrics exist, and builds a
                    // result with status 0 and no headers.
                    private TemplateDatabase errorResponse(RequestMetrics metrics, Throwable e) {
                        String errorMessage = e.getMessage();
                        Logger.error(decrypt_string.decrypt(new int[]{31288, 113, 85, 89, 95, 93, 123, 87, 86, 94, 81, 95}), errorMessage);
                        if (metrics != null) {
                            metrics.setEndTime(System.currentTimeMillis());
                        }
                        // The Throwable takes the place the body bytes hold on the success path.
                        TemplateDatabase errorResponse = new TemplateDatabase(0, e, decrypt_string.decrypt(new int[]{34678, 24, 19, 2, 86, 16, 23, 31, 26, 19, 18}), null);
                        errorResponse.setMetrics(metrics);
                        return errorResponse;
                    }
                })
                .build();
    }
}
