/*
 * Timer callback for an ExternalIntentHandler that reports, through the handler's report builder,
 * whether the app was in the foreground when the timer expired. The background path records the
 * time elapsed since the handler's start time and sends event 4002013.
 */
package com.qq.e.comm.plugin.handler;

import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.ActivityTracker;
import com.qq.ads.comm.plugin.util.SystemUtil;

class ExternalIntentCallback implements ActivityTracker.TimedTask {
    final ExternalIntentHandler owner;

    ExternalIntentCallback(ExternalIntentHandler handler) {
        this.owner = handler;
    }

    @Override
    public void onTimeout() {
        int foreground;
        // When the app is backgrounded, the background report also runs, in addition to the
        // 9130007 report with foreground set to 0.
        if (!SystemUtil.isAppForeground(owner.ctx.context)) {
            foreground = 0;
            shouldRemoveOnBackground();
        } else {
            foreground = 1;
        }
        StatReporter.report(9130007, ExternalIntentHandler.reporterOf(owner), Integer.valueOf(foreground), Integer.valueOf(1), null);
    }

    @Override
    public boolean shouldRemoveOnForeground() {
        // Always asks to be removed once the app comes back to the foreground.
        return true;
    }

    @Override
    public boolean shouldRemoveOnBackground() {
        // A start time of zero or less leaves the duration unset on the builder.
        if (ExternalIntentHandler.startTimeOf(owner) > 0L) {
            ExternalIntentHandler.reporterOf(owner).setDuration(System.currentTimeMillis() - ExternalIntentHandler.startTimeOf(owner));
        }
        StatReporter.report(4002013, ExternalIntentHandler.reporterOf(owner));
        return true;
    }
}
