package com.bytedance.sdk.component.adexpress.widget;

import android.content.Context;
import android.view.View;

/**
 * The light strip of the slide guide. Its callers only build and place it; how its light is drawn
 * is not in the tree, so it draws nothing of its own.
 */
public class FlowLightView extends View {
    public FlowLightView(Context context) {
        super(context);
    }
}
