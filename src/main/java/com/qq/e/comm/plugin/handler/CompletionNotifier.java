package com.qq.e.comm.plugin.handler;

import java.util.ArrayList;
import java.util.List;

/**
 * One-shot completion listeners registered after a launch (ui.AdLoaderDialogHandler); the same
 * listener registered twice is kept once. What tells them that the launch is done is not in the
 * tree (no caller names a done signal), so they are only kept.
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
}
