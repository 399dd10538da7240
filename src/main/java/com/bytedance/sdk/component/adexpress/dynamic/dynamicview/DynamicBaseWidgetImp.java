package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** A plain widget frame of a dynamic express view: it holds the widget's content view. */
public class DynamicBaseWidgetImp extends DynamicBaseWidget {

    public DynamicBaseWidgetImp(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
