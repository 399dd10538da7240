/*
 * Broadcast receiver that forwards every broadcast it receives to the scheduler it was built with.
 */
package com.qq.e.comm.plugin.stat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScreenReceiver extends BroadcastReceiver {

    final ActionScheduler scheduler;

    ScreenReceiver(final ActionScheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so only the filter used when registering decides which
        // broadcasts cause this call.
        ActionScheduler.onScreenChanged(scheduler);
    }
}
