package com.qq.e.comm.plugin.instance;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One event of an ad session (a click, a dialog shown, a video paused ...): subscribers hear each
 * value emitted while their owner is alive; dead ones are dropped on the next emit.
 */
public class Signal<T> {
    private final CopyOnWriteArrayList<WeakReference<Subscriber<T>>> subscribers = new CopyOnWriteArrayList<WeakReference<Subscriber<T>>>();

    public void subscribe(Subscriber<T> subscriber) {
        if (subscriber != null) {
            subscribers.add(new WeakReference<Subscriber<T>>(subscriber));
        }
    }

    public void emit(T value) {
        for (WeakReference<Subscriber<T>> ref : subscribers) {
            Subscriber<T> s = ref.get();
            if (s == null || !s.isAlive()) {
                subscribers.remove(ref);
            } else {
                s.onEvent(value);
            }
        }
    }

    /** Emits a signal that carries no value. */
    public void emit() {
        emit(null);
    }
}
