package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The frame of a scrolled group of a dynamic express view. */
public class DynamicBaseScrollWidgetImp extends DynamicBaseWidgetImp {

    public DynamicBaseScrollWidgetImp(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
