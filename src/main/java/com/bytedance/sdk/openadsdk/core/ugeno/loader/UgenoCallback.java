package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import android.view.View;

import com.bytedance.adsdk.ugeno.u.list.ListItem;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;

/**
 * Written from its user and implementers (the ugeno view loader calls it as its view callback,
 * the ad loader's video slot implements it; the loader's names were joined to the slot's by
 * their shapes: list end = onRender (the slot loads more ads there), page change =
 * onItemCountChanged, scrolled = onScrollStateChanged, item visible = onItemShown, item
 * attached/detached = onItemSelected/onItemDeselected).
 */
public interface UgenoCallback {
    void onRender(BaseWidget<View> root);

    void onItemCountChanged(int count, int density);

    void onItemShown(BaseWidget widget, int position, View view, ListItem item);

    void onScrollStateChanged(RecyclerView recyclerView, int state);

    void onItemSelected(BaseWidget<View> widget);

    void onItemDeselected(BaseWidget<View> widget);
}
