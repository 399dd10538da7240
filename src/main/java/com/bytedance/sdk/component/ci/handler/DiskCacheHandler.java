/*
 * Checks the in-memory byte cache under the request's data key. A hit skips the disk and goes
 * straight to ResponseDispatchHandler with no response object, while a miss moves on to
 * CacheLoadHandler.
 */
package com.bytedance.sdk.component.ci.handler;

import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

public class DiskCacheHandler extends ChainHandler {

    @Override
    public void handle(ImageRequest chain) {
        byte[] data = chain.getEngine().getMemoryCache(chain.getCacheConfig()).get(chain.getDataCacheKey());
        if (data == null) {
            chain.next(new CacheLoadHandler());
        } else {
            chain.next(new ResponseDispatchHandler(data, null));
        }
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{37560, 202, 217, 207, 231, 219, 217, 219, 208, 221});
    }

}
