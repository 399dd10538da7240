package com.bytedance.sdk.component.adexpress.render;

import android.view.View;

import com.bytedance.sdk.component.adexpress.ClickInfo;

/** Told of a click on a rendered template: the view, the click area type and the click record. */
public interface ClickCallback {
    void onClick(View view, int type, ClickInfo clickInfo);

    /** The same, for a click on one part (index) of a split area. */
    void onClick(View view, int type, ClickInfo clickInfo, int index);
}
