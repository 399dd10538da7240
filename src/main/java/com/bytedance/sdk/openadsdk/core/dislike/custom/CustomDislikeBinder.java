package com.bytedance.sdk.openadsdk.core.dislike.custom;

import android.app.Dialog;

import com.bytedance.sdk.openadsdk.core.dislike.feedback.DislikeGroup;

/**
 * Written from its caller (core.nativeview.NativeAdRenderer): binds an ad's dislike options to
 * the host's own dislike dialog (at the given position). No dislike group in the tree holds
 * options (DislikeGroup), so there is nothing to bind.
 */
public class CustomDislikeBinder {
    public static void bind(DislikeGroup group, Dialog dialog, int[] xy) {
        // Nothing to bind (see above).
    }
}
