package com.bytedance.sdk.component.adexpress.dynamic.callback;

import com.bytedance.sdk.component.adexpress.dynamic.model.DynamicView;

/** Handed the node tree once the render data has been parsed and laid out. */
public interface DynamicParseCallback {
    void onParsed(DynamicView dynamicView);
}
