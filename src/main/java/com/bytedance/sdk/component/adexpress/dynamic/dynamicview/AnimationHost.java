package com.bytedance.sdk.component.adexpress.dynamic.dynamicview;

/** Something that runs animations on a dynamic view and stops them when asked. */
public interface AnimationHost {
    void cancel();
}
