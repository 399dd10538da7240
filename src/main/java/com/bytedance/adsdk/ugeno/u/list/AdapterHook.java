package com.bytedance.adsdk.ugeno.u.list;

import android.view.View;

import com.bytedance.adsdk.ugeno.widget.BaseWidget;

/** Hears the item widgets of a list come onto and go off the list. */
public interface AdapterHook {
    void onAttached(BaseWidget<View> widget);

    void onDetached(BaseWidget<View> widget);
}
