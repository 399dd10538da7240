package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.instance.CachedInstance;
import com.qq.e.comm.plugin.instance.Signal;

/**
 * The landing page of an ad session: opened and closed.
 */
public interface LPCallback extends CachedInstance {
    Signal<Void> onOpen();

    Signal<Void> onClose();
}
