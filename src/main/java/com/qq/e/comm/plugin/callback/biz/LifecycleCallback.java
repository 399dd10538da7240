package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.instance.CachedInstance;
import com.qq.e.comm.plugin.instance.Signal;

/**
 * The lifecycle of the activity that shows an ad session.
 */
public interface LifecycleCallback extends CachedInstance {
    enum Event {
        RESUMED, PAUSED, DESTROYED
    }

    Signal<Event> onStateChange();
}
