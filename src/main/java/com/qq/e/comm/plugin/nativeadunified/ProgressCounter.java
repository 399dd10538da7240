package com.qq.e.comm.plugin.nativeadunified;

/**
 * The counted task of a unified native ad's click area: its callback hears when the task is done.
 */
public final class ProgressCounter {
    private ProgressCounter() {
    }

    public interface Callback {
        void onFinish();
    }
}
