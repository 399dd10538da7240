package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** A split line of a dynamic express view: an empty frame at the line's place. */
public class DynamicSplitLineView extends DynamicBaseWidgetImp {

    public DynamicSplitLineView(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
