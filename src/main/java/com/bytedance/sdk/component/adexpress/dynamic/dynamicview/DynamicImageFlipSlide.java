package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The frame of the image flip-slide interaction of a dynamic express view. */
public class DynamicImageFlipSlide extends DynamicBaseWidgetImp {

    public DynamicImageFlipSlide(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
