package com.qq.e.dl.layout.container.recycler;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.qq.e.dl.layout.DynamicView;

/**
 * The list view of a template's list container: its items are the container's item templates,
 * built by ItemAdapter.
 */
class ItemRecyclerView extends RecyclerView implements DynamicView<RecyclerContainer> {
    private RecyclerContainer component;

    ItemRecyclerView(Context context) {
        super(context, null);
    }

    @Override
    public void setComponent(RecyclerContainer component) {
        this.component = component;
    }

    @Override
    protected void onVisibilityChanged(android.view.View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (component != null) {
            component.onVisibilityChanged(changedView, visibility);
        }
    }
}
