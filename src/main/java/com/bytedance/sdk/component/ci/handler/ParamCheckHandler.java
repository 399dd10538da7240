/*
 * Fills in the request's cache keys before queueing. When no bitmap key is set, the engine's key
 * generator supplies both the bitmap key and the data key. The request then moves on to
 * RequestQueueHandler.
 */
package com.bytedance.sdk.component.ci.handler;

import android.text.TextUtils;

import com.bytedance.sdk.component.image.CacheKeyGenerator;
import com.bytedance.sdk.component.image.core.ImageRequest;
import com.common.decrypt_string;

public class ParamCheckHandler extends ChainHandler {

    @Override
    public void handle(ImageRequest chain) {
        //resolve key
        if (TextUtils.isEmpty(chain.getBitmapCacheKey())) {
            CacheKeyGenerator helper = chain.getEngine().getKeyGenerator();
            chain.setBitmapCacheKey(helper.generateBitmapKey(chain));
            chain.setDataCacheKey(helper.generateDataKey(chain));
        }

        chain.next(new RequestQueueHandler());
    }

    @Override
    public String getName() {
        return decrypt_string.decrypt(new int[]{32173, 202, 200, 195, 200, 223, 204, 217, 200, 242, 198, 200, 212});
    }

}
