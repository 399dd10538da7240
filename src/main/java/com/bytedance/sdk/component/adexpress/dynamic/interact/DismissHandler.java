package com.bytedance.sdk.component.adexpress.dynamic.interact;

/** What a dismiss gesture on an express view ends in. */
public interface DismissHandler {
    void dismiss();
}
