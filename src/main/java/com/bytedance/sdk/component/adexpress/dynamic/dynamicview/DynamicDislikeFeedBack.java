package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The frame of the dislike feedback entry of a dynamic express view. */
public class DynamicDislikeFeedBack extends DynamicBaseWidgetImp {

    public DynamicDislikeFeedBack(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
