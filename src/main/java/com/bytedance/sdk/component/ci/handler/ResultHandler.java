/*
 * Delivers a finished load to callbacks. It dispatches to every request queued under the request
 * key, or only this one when no list exists, then clears and removes the list so the key can load
 * again. Each dispatch converts the stored result to what that request's result type asks for. The
 * result is then wrapped through ResultFactory with the response headers and the fromCache flag.
 */
package com.bytedance.sdk.component.ci.handler;

import com.bytedance.sdk.component.image.ImageCallback;
import com.bytedance.sdk.component.image.TemplateDatabase;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.image.core.ResultFactory;
import com.common.decrypt_string;

import java.util.List;
import java.util.Map;

public class ResultHandler<T> extends ChainHandler {

    private T result;
    /**
     * Encoded bytes for type-3 requests; null when the result came from the bitmap cache, in which
     * case dispatchResult tries the memory byte cache.
     */
    private byte[] bytes;
    private TemplateDatabase loader;
    private boolean fromCache;

    public ResultHandler(T result, byte[] bytes, TemplateDatabase loader, boolean fromCache) {
        this.result = result;
        this.loader = loader;
        this.fromCache = fromCache;
        this.bytes = bytes;
    }

    @Override
    public void handle(final ImageRequest chain) {

        String key = chain.getRequestKey();
        Map<String, List<ImageRequest>> map = chain.getEngine().getPendingRequests();
        List<ImageRequest> chains = map.get(key);
        if (chains == null) {
            dispatchResult(chain);
        } else {
            // Holding the list lock while dispatching keeps RequestQueueHandler from adding to
            // this list mid-walk.
            synchronized (chains) {
                for (final ImageRequest queued : chains) {
                    dispatchResult(queued);
                }
                chains.clear();
                map.remove(key);
            }
        }
    }

    /**
     * Headers come from the network response; cache hits have no loader and give null.
     */
    private Map<String, String> getHeaders() {
        return loader != null ? loader.getHeaders() : null;
    }


    private void dispatchResult(ImageRequest chain) {
        ImageCallback callback = chain.getCallback();

        int distMode = chain.getResultType();
        if (callback != null) {
            Object obj = result;
            if (distMode == 3) {
                // The lookup result is kept in the field, so later queued requests reuse it
                // instead of reading the cache again.
                if (bytes == null) {
                    bytes = chain.getEngine().getMemoryCache(chain.getCacheConfig()).get(chain.getDataCacheKey());
                }
                byte[] data = bytes;
                // With no bytes the raw result is used and must already be a byte[]; a Bitmap here
                // fails that callback with code 2000.
                if (data == null) {
                    obj = result;
                } else {
                    obj = data;
                }
                if (!(obj instanceof byte[])) {
                    String msg = decrypt_string.decrypt(new int[]{47107, 101, 106, 109, 98, 111, 35, 103, 98, 119, 98, 35, 106, 112, 35, 109, 108, 119, 35, 113, 98, 116});
                    callback.onFailed(2000, msg, new RuntimeException(msg));
                    return;
                }
            } else if (distMode == 2 && (obj instanceof byte[])) {
                try {
                    obj = chain.getEngine().getDecoder(chain).decode((byte[]) obj);
                } catch (Throwable e) {
                    callback.onFailed(2000, decrypt_string.decrypt(new int[]{33515, 143, 142, 136, 132, 143, 142, 203, 141, 138, 130, 135, 142, 143}), e);
                    return;
                }
            }
            callback.onSuccess(new ResultFactory().create(chain, obj, getHeaders(), fromCache));
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{41748, 103, 97, 119, 119, 113, 103, 103});
    }

}
