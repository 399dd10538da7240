package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The button widget of a dynamic express view: its text on a frame. */
public class DynamicButton extends DynamicTextView {

    public DynamicButton(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
