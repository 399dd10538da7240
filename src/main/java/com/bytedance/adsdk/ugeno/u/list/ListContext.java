package com.bytedance.adsdk.ugeno.u.list;

import com.bytedance.sdk.component.widget.recycler.RecyclerView;

/**
 * What a list's paging listener tells about the scrolling: a scroll step, and the list coming to
 * rest. The plain context does nothing with it; a host that wants to follow the list extends it.
 */
public class ListContext {

    public void onScroll() {
    }

    public void onScrollIdle(RecyclerView recyclerView) {
    }
}
