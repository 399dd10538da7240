/*
 * Runs a handler chain like CountingTask, but records a task-info event before the chain when
 * tracking is enabled. After the chain, it reports the time since the context's start time under
 * 2300007.
 */
package com.qq.e.comm.plugin.handler;

import com.qq.e.comm.plugin.apkmanager.state.ApkStatus;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics;
import com.qq.e.comm.plugin.intent.dialog.ConfirmHandler;

final class ReportingTask implements Runnable {
    final AdContext ctx;
    final HandlerChain chain;
    final ConfirmHandler handler;

    ReportingTask(AdContext context, HandlerChain chain, ConfirmHandler handler) {
        this.ctx = context;
        this.chain = chain;
        this.handler = handler;
    }

    @Override
    public void run() {
        ReportDispatcher.getCounter().incrementAndGet();
        if (ctx.trackEnabled) {
            // Download ad types record 4001019; all other types record 4001020.
            TaskInfoCache.record(ApkStatus.isDownloadType(ctx.adType) ? 4001019 : 4001020, ctx.reportParams);
        }
        this.chain.handle(ctx, handler);
        // Nothing is sent if the context's start time is zero or less.
        ReportHelper.reportDuration(2300007, ctx.startTime, ctx);
        // The decrement comes after the duration report, so the counter also covers that report.
        ReportDispatcher.getCounter().decrementAndGet();
        EdgeAnalytics.report(8, ctx.adData);
    }
}
