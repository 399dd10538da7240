package com.bytedance.sdk.openadsdk.video;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.VideoSourceInfo;

/**
 * Written from its caller (nativeexpress.json.AdJsonBuilder, which copies the ad's video size into
 * the template's video JSON only when this says the size is not valid).
 */
public class VideoInfoFactory {

    /** The ad's own video carries a size: a positive width and height. */
    public static boolean isSizeValid(AdData ad) {
        return VideoSourceInfo.getVideoWidth(ad) > 0 && VideoSourceInfo.getVideoHeight(ad) > 0;
    }
}
