package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.FrameLayout;

/** The frame every widget of a dynamic (native) express view is drawn in. */
public abstract class DynamicBaseWidget extends FrameLayout {

    public DynamicBaseWidget(Context context) {
        super(context);
    }
}
