package com.qq.e.dl.layout.container.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.qq.e.dl.layout.LayoutAttributes;
import com.qq.e.dl.layout.container.ChildContainer;
import com.qq.e.dl.layout.container.ContainerDelegate;

/**
 * Lays a list container's items out in a line: layout mode 1 stacks them vertically, any other
 * mode in a row; each item gets the size and margins of its layout attributes.
 */
class RecyclerDelegate extends ContainerDelegate<ItemRecyclerView> {
    private final LinearLayoutManager layoutManager;

    RecyclerDelegate(ChildContainer container, ItemRecyclerView view) {
        super(container, view);
        layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(layoutManager);
    }

    void setLayoutMode(int mode) {
        layoutManager.setOrientation(mode == 1 ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
        view.setLayoutManager(layoutManager);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(LayoutAttributes attributes) {
        return withMargins(new ViewGroup.MarginLayoutParams(toSize(attributes.getFirstValue()),
                toSize(attributes.getSecondValue())), attributes);
    }
}
