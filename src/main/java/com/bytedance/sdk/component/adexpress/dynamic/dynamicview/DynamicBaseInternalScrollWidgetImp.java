package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The frame of a horizontally scrolled group of a dynamic express view. */
public class DynamicBaseInternalScrollWidgetImp extends DynamicBaseWidgetImp {

    public DynamicBaseInternalScrollWidgetImp(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
