package com.bytedance.sdk.openadsdk.core.ugeno.loader;

import android.view.View;

import com.bytedance.adsdk.ugeno.u.list.ListItem;
import com.bytedance.adsdk.ugeno.widget.BaseWidget;
import com.bytedance.sdk.component.widget.recycler.RecyclerView;

/**
 * Written from its implementers (the ugeno ad loader's video slot): what the ugeno list render
 * tells the loader: the rendered root, the item count, an item shown, and the list's scroll
 * state.
 */
public interface UgenoCallback {
    void onRender(BaseWidget<View> root);

    void onItemCountChanged(int count, int density);

    void onItemShown(BaseWidget widget, int position, View view, ListItem item);

    void onScrollStateChanged(RecyclerView recyclerView, int state);
}
