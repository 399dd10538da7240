package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

import android.content.Context;
import android.widget.ImageView;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** The widget frame of an image in a dynamic express view: an image view filling the frame. */
public class DynamicImageView extends DynamicBaseWidgetImp {

    public DynamicImageView(Context context, DynamicRootView rootView, DynamicView dynamicView) {
        super(context, rootView, dynamicView);
        setContentView(new ImageView(context));
    }
}
