/*
 * Fetches image bytes through the engine's request call, using the request's URL, headers, extras
 * and status listener, and marks the request as not served from cache. A 200 response passes the
 * body and the response to ResponseDispatchHandler. The bytes are then stored in the memory cache
 * at once and in the disk cache on the engine's executor. Any other code, or any exception, ends
 * in ErrorHandler.
 */
package com.bytedance.sdk.component.ci.handler;

import com.bytedance.sdk.component.image.CacheConfig;
import com.bytedance.sdk.component.image.RequestCall;
import com.bytedance.sdk.component.image.TemplateDatabase;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.LoaderEngine;
import com.bytedance.sdk.component.image.request.NetworkRequest;
import com.common.decrypt_string;

public class NetworkRequestHandler extends ChainHandler {

    @Override
    public void handle(final ImageRequest chain) {
        final LoaderEngine engine = chain.getEngine();
        RequestCall call = engine.getRequestCall();
        chain.setFromCache(false);
        try {

            NetworkRequest reqObject
                    = new NetworkRequest(chain.getUrl(), chain.getRequestHeaders(), chain.getRequestExtras(), chain.getStatusListener());
            final TemplateDatabase response = call.call(reqObject);
            int code = response.getCode();
            // Extra info is copied for every response, successful or not.
            chain.setExtraInfo(response.getExtraInfo());

            if (response.getCode() == 200) {
                // On a 200 the body is cast to byte[]; a body of another type throws
                // ClassCastException, which the catch below reports as 1004.
                final byte[] data = (byte[]) response.getBody();
                chain.next(new ResponseDispatchHandler(data, response));

                final String key = chain.getDataCacheKey();
                // write to cache
                final CacheConfig config = chain.getCacheConfig();
                // The memory write happens synchronously on this thread, while the disk write is
                // only queued, so the disk entry may not exist yet when this method returns.
                if (config.isMemoryCacheEnabled()) {
                    engine.getMemoryCache(chain.getCacheConfig())
                            .put(key, data);
                }

                // disk cache is written on the engine's executor
                engine.getExecutor().submit(new Runnable() {
                    @Override
                    public void run() {
                        // The disk flag is read when the task runs on the executor thread, from
                        // the config captured at submit time.
                        if (config.isDiskCacheEnabled()) {
                            engine.getDiskCache(chain.getCacheConfig())
                                    .put(key, data);
                        }
                    }
                });

            } else {
                //log request info
                engine.getLogger().log(String.valueOf(response));
                // A Throwable body becomes the error cause, and any other body leaves the cause
                // null. The response's own status code is the error code; for example, a 404
                // reaches the callback as code 404.
                Object body = response.getBody();
                Throwable ex = null;
                if (body instanceof Throwable) {
                    ex = (Throwable) body;
                }
                sendError(code, response.getMessage(), ex, chain);
            }

        } catch (Throwable ex) {
            // Any throwable from building the request, the call or the steps after it is reported
            // with the fixed code 1004.
            sendError(1004, decrypt_string.decrypt(new int[]{19791, 33, 42, 59, 111, 61, 42, 62, 58, 42, 60, 59, 111, 41, 46, 38, 35, 42, 43, 110}), ex, chain);
        }
    }

    private void sendError(int errorCode, String msg, Throwable ex, ImageRequest chain) {
        chain.next(new ErrorHandler(errorCode, msg, ex));
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{905, 231, 236, 253, 214, 251, 236, 248, 252, 236, 250, 253});
    }

}
