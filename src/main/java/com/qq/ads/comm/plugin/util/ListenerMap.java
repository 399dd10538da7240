package com.qq.ads.comm.plugin.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listeners grouped by key. get returns a copy, so a listener may add or remove listeners while
 * the group is being notified.
 */
public class ListenerMap<K, V> {
    private final Map<K, List<V>> map = new HashMap<K, List<V>>();

    public synchronized void add(K key, V value) {
        List<V> list = map.get(key);
        if (list == null) {
            list = new ArrayList<V>();
            map.put(key, list);
        }
        list.add(value);
    }

    public synchronized void remove(K key, V value) {
        List<V> list = map.get(key);
        if (list != null) {
            list.remove(value);
        }
    }

    public synchronized List<V> get(K key) {
        List<V> list = map.get(key);
        return list == null ? Collections.<V>emptyList() : new ArrayList<V>(list);
    }
}
