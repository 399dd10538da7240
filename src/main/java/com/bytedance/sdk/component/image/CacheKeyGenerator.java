package com.bytedance.sdk.component.image;

import com.bytedance.sdk.component.image.core.ImageRequest;
import com.bytedance.sdk.component.utils.Md5Utils;

/** Cache keys: the bytes by url, the bitmap by url and the size and config it is decoded to. */
public class CacheKeyGenerator {
    public String generateDataKey(ImageRequest request) {
        return Md5Utils.getMd5(request.getUrl());
    }

    public String generateBitmapKey(ImageRequest request) {
        return Md5Utils.getMd5(request.getUrl() + "#" + request.getMaxWidth() + "x" + request.getMaxHeight()
                + "#" + request.getBitmapConfig() + "#" + request.getScaleType());
    }
}
