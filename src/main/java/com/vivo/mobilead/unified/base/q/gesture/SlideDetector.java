package com.vivo.mobilead.unified.base.q.gesture;

import android.content.Context;

import com.vivo.ad.model.AdConfig;
import com.vivo.mobilead.util.DensityUtils;

/**
 * The release check of the slide-aware ad views: a release more than 5 dp away vertically from
 * the press is a slide, not a tap, and is consumed (as VideoPlayerView and
 * DynamicImageMockVideoHelper treat the same gesture when they do not intercept it). The ad's own
 * switch for letting slides through is read nowhere in the tree, so it is off.
 */
public class SlideDetector {

    public static boolean a(Context context, AdConfig ad, float upY, float downY) {
        return Math.abs(upY - downY) > DensityUtils.dip2px(context, 5.0f);
    }
}
