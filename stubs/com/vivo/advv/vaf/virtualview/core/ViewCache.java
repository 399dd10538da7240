// Stand-in for the VirtualView engine (com.vivo.advv, the SDK's copy of a dynamic-layout library
// that is not in this tree): keeps the attribute expressions (${...}) of each view, with their value type, until data
// is bound to them.
package com.vivo.advv.vaf.virtualview.core;

import java.util.ArrayList;
import java.util.List;

public class ViewCache {

    public static final class Item {
        public final ViewBase view;
        public final int key;
        public final String expression;
        public final int valueType;

        Item(ViewBase view, int key, String expression, int valueType) {
            this.view = view;
            this.key = key;
            this.expression = expression;
            this.valueType = valueType;
        }
    }

    private final List<Item> items = new ArrayList<>();

    public void put(ViewBase view, int key, String expression, int valueType) {
        items.add(new Item(view, key, expression, valueType));
    }
}
