package com.qq.e.dl.layout;

import android.view.View;

import com.qq.e.dl.item.Item;

/**
 * Base of the template's view components: each wraps an Android view V (laid out through L) built
 * from a template node. Only the members the landed callers use are here so far.
 */
public abstract class AnimatableView<L, V extends View> {

    /** Told when the selected position of a list component changes. */
    public interface SelectionListener {
        void onItemSelected(AnimatableView view, int position, int oldPosition);
    }

    /** Told which item was chosen on a component. */
    public interface ItemCallback {
        void onItemChosen(AnimatableView view, Item item);
    }

    protected SelectionListener selectionListener;

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }
}
