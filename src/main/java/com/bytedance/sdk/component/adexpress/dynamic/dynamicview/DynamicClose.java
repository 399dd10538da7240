package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The close icon of a dynamic express view. */
public class DynamicClose extends DynamicImageView {

    public DynamicClose(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
