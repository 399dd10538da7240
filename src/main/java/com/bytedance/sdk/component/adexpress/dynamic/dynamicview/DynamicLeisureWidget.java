package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The frame of the leisure interaction of a dynamic express view. */
public class DynamicLeisureWidget extends DynamicBaseWidgetImp {

    public DynamicLeisureWidget(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
