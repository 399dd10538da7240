package com.qq.e.comm.plugin.ui;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;

/**
 * Tells the loader's ad listener one event of its download dialog (posted, so it runs after the
 * handler's own call returns); nothing when the loader has no listener.
 */
class AdDownloadStarterEventTask implements Runnable {
    private final AdDownloadStarterDialogHandler owner;
    private final int type;

    AdDownloadStarterEventTask(AdDownloadStarterDialogHandler owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void run() {
        ADListener listener = owner.outer.listener;
        if (listener != null) {
            listener.onADEvent(new ADEvent(type));
        }
    }
}
