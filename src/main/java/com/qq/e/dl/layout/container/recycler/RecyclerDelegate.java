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

    /** A size of 0 (unset) wraps the item; -1 fills and -2 wraps, as Android reads them. */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(LayoutAttributes attributes) {
        int width = attributes.getFirstValue();
        int height = attributes.getSecondValue();
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                width == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width,
                height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        params.setMargins(attributes.getOffsetLeft(), attributes.getOffsetTop(),
                attributes.getOffsetRight(), attributes.getOffsetBottom());
        return params;
    }
}
