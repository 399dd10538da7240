package com.bytedance.sdk.openadsdk.core.dislike;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.dislike.ui.DislikeDialog;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer): ties an ad's dislike dialog to the
 * ad. What a chosen option does (its report) is not in the tree and no group holds options, so
 * there is nothing to tie.
 */
public class DislikeHelper {
    public static void bindDislike(Activity activity, DislikeDialog dialog, AdData ad) {
        // Nothing to tie (see above).
    }
}
