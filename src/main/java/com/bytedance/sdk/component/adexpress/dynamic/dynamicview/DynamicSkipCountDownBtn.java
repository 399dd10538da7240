package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The skip countdown button of a dynamic express view. */
public class DynamicSkipCountDownBtn extends DynamicTextView {

    public DynamicSkipCountDownBtn(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
