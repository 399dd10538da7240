package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The frame the ad's video is shown in, in a dynamic express view. */
public class DynamicVideoView extends DynamicBaseWidgetImp {

    public DynamicVideoView(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
