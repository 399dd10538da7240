package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;

/** A plain widget frame of a dynamic express view: it holds the widget's content view. */
public class DynamicBaseWidgetImp extends DynamicBaseWidget {

    public DynamicBaseWidgetImp(Context context) {
        super(context);
    }
}
