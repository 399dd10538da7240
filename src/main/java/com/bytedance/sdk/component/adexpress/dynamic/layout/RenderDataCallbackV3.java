package com.bytedance.sdk.component.adexpress.dynamic.layout;

/** A render data parser of the third dynamic render version (render type 3, error codes 12x). */
public interface RenderDataCallbackV3 extends RenderDataCallback {
}
