package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The privacy entry of a dynamic express view: its text on a frame. */
public class DynamicPrivacyView extends DynamicTextView {

    public DynamicPrivacyView(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
