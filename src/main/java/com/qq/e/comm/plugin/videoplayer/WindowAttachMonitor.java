package com.qq.e.comm.plugin.videoplayer;

import android.view.View;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The video players that were taken off their window while still holding a media player, until
 * they are attached again or released.
 */
class WindowAttachMonitor {
    private static final WindowAttachMonitor INSTANCE = new WindowAttachMonitor();

    private final Map<View, Boolean> detached = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    static WindowAttachMonitor getInstance() {
        return INSTANCE;
    }

    void track(View view) {
        detached.put(view, Boolean.TRUE);
    }

    void untrack(View view) {
        detached.remove(view);
    }
}
