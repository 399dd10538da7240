package com.qq.e.dl.item;

import java.util.HashMap;
import java.util.Map;

/**
 * A selectable item of a template list: its one-based index and the extras handed on with it when
 * it is chosen.
 */
public class Item {
    public final int index;
    private final Map<String, Object> extras = new HashMap<>();

    public Item(int index) {
        this.index = index;
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }
}
