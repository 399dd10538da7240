/*
 * Callback told of each registered item and of selection moving between positions.
 */
package com.qq.e.dl.item;

import com.qq.e.dl.layout.AnimatableView;

public interface ItemRegistrar {
    void onItemRegistered(Item item);

    void onItemSelected(AnimatableView view, int position, int oldPosition);
}
