package com.qq.e.comm.plugin.instance;

import java.util.ArrayList;
import java.util.List;

/**
 * The listeners an ad component holds for its lifetime; a Destroyable hands its group out. The
 * group keeps its subscribers alive while the signals hold them only weakly.
 */
public class ListenerGroup {
    private final List<Subscriber<?>> subscribers = new ArrayList<Subscriber<?>>();

    public synchronized void add(Subscriber<?> subscriber) {
        subscribers.add(subscriber);
    }
}
