package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import android.view.View;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/**
 * Written from its implementers (the ugeno ad loader's video slot): a list item's widget
 * selected, deselected or clicked.
 */
public interface UgenoTouchListener {
    void onItemSelected(BaseWidget<View> widget);

    void onItemDeselected(BaseWidget<View> widget);

    void onItemClick(BaseWidget widget);
}
