/*
 * Passes an AnimatableView's selection changes on to an ItemCallback. Items register under their
 * one-based index. When the view reports a selection, the item stored for the previous position
 * receives the new position, made one-based, as an extra, and is then handed to the callback.
 */
package com.qq.e.dl.item;

import com.common.decrypt_string;
import com.qq.e.dl.layout.AnimatableView;

import java.util.HashMap;
import java.util.Map;

class ItemSelectionListener implements AnimatableView.SelectionListener, ItemRegistrar {
    private final Map<Integer, Item> itemMap = new HashMap<>(3);
    private final AnimatableView view;
    private final AnimatableView.ItemCallback callback;

    ItemSelectionListener(AnimatableView view, AnimatableView.ItemCallback callback) {
        this.view = view;
        this.callback = callback;
        // The constructor attaches this object as the view's listener, so it receives selections
        // as soon as it is built.
        view.setSelectionListener(this);
    }

    @Override
    public void onItemRegistered(Item item) {
        // Stores items under index minus one so keys match the zero-based positions the view
        // reports; a duplicate index replaces the earlier item.
        this.itemMap.put(item.index - 1, item);
    }

    @Override
    public void onItemSelected(AnimatableView view, int position, int oldPosition) {
        if (itemMap.size() <= 0) {
            return;
        }
        // Looks up oldPosition, not position, so the item being left is the one reported; for
        // example, moving from 0 to 2 reports the item with index 1 and an extra of 3.
        Item item = itemMap.get(oldPosition);
        if (item != null) {
            Integer oneBasedPosition = position + 1;
            item.putExtra(decrypt_string.decrypt(new int[]{48693, 89, 84, 70, 65, 102, 65, 84, 65, 80, 97, 76, 69, 80}), oneBasedPosition);
            callback.onItemChosen(this.view, item);
        }
    }
}
