package com.bytedance.sdk.component.adexpress.dynamic.layout;

import com.bytedance.sdk.component.adexpress.dynamic.callback.DynamicParseCallback;
import com.bytedance.sdk.component.adexpress.render.AdModel;

/** Parses an ad's render data into the laid-out node tree and hands it to the callback. */
public interface RenderDataCallback {
    void setCallback(DynamicParseCallback callback);

    void parse(AdModel model);
}
