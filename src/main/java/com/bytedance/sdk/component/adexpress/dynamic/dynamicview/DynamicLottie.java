package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.adsdk.ugeno.ImageCallback;
import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/**
 * The frame of a Lottie animation of a dynamic express view. The animation's image assets come
 * through the host's image loader; the Lottie player itself is not in the tree, so the frame stays
 * empty.
 */
public class DynamicLottie extends DynamicBaseWidgetImp {

    public DynamicLottie(Context context, DynamicRootView rootView, DynamicView dynamicView, ImageCallback imageProvider) {
        super(context, rootView, dynamicView);
    }
}
