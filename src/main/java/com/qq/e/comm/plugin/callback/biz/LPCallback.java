package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.instance.CachedInstance;
import com.qq.e.comm.plugin.instance.Signal;

/**
 * The landing page of an ad session: opened and closed, the request to show it, and its auto-open
 * countdown (seconds left, or cancelled).
 */
public interface LPCallback extends CachedInstance {
    Signal<Void> onOpen();

    Signal<Void> onClose();

    Signal<Void> showLandingPage();

    Signal<Void> countdownCancelled();

    Signal<Integer> countdownTick();
}
