package com.qq.e.comm.plugin.callback.biz;

import com.qq.e.comm.plugin.instance.CachedInstance;
import com.qq.e.comm.plugin.instance.Signal;

/**
 * The dialogs of an ad session: each signal carries the id of the dialog shown or dismissed.
 */
public interface DialogStateCallback extends CachedInstance {
    Signal<Integer> onShow();

    Signal<Integer> onDismiss();
}
