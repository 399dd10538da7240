package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The frame holding the countdown of a dynamic express view. */
public class DynamicTimeOuterContainerWidgetImp extends DynamicBaseWidgetImp {

    public DynamicTimeOuterContainerWidgetImp(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
