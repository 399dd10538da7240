package com.qq.e.comm.plugin.handler;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot completion listeners: a listener registered after a launch is told once, at the next
 * notifyDone, and then dropped. Registering the same listener again before that keeps one entry.
 */
public class CompletionNotifier {

    public interface Listener {
        void onDone();
    }

    private static final List<Listener> listeners = new ArrayList<Listener>();

    public static void register(Listener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static void notifyDone() {
        List<Listener> done;
        synchronized (listeners) {
            done = new ArrayList<Listener>(listeners);
            listeners.clear();
        }
        for (Listener listener : done) {
            listener.onDone();
        }
    }
}
