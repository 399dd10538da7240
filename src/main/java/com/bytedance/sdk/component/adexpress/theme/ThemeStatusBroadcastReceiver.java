package com.bytedance.sdk.component.adexpress.theme;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The registry the rendered views of one host page register with. Which broadcast it listens to
 * is not given by anything in the tree, so it only keeps its observers.
 */
public class ThemeStatusBroadcastReceiver {
    private final List<ThemeObserver> observers = new CopyOnWriteArrayList<>();

    public void addObserver(ThemeObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }
}
