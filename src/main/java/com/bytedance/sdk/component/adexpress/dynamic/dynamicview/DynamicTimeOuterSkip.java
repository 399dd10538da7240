/*
 * A text widget for the skip countdown that adds nothing to DynamicTextView, whose constructor
 * fills a text view with the node's text content.
 */
package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The skip countdown of a dynamic express view. */
public class DynamicTimeOuterSkip extends DynamicTextView {

    public DynamicTimeOuterSkip(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
    }
}
