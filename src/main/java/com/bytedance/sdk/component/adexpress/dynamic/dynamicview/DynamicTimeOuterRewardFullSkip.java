package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The skip countdown of a rewarded or full-screen dynamic express view. */
public class DynamicTimeOuterRewardFullSkip extends DynamicTextView {

    public DynamicTimeOuterRewardFullSkip(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
