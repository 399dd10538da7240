package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The placeholder frame of a node type the renderer does not know. */
public class DynamicUnKnowView extends DynamicBaseWidgetImp {

    public DynamicUnKnowView(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
