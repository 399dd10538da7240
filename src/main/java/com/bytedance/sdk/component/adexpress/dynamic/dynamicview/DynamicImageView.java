package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

/** The widget frame of an image in a dynamic express view. */
public class DynamicImageView extends DynamicBaseWidgetImp {

    public DynamicImageView(Context context) {
        super(context);
    }
}
