package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The frame holding the skip countdown of a dynamic express view. */
public class DynamicSkipCountDownContainer extends DynamicBaseWidgetImp {

    public DynamicSkipCountDownContainer(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
