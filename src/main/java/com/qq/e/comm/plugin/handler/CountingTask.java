/*
 * Runs a handler chain while raising ReportDispatcher's shared counter by one. It then reports
 * event 8 with the context's ad data to EdgeAnalytics.
 */
package com.qq.e.comm.plugin.handler;

import com.qq.e.comm.plugin.edgeanalytics.EdgeAnalytics;
import com.qq.e.comm.plugin.intent.dialog.ConfirmHandler;

final class CountingTask implements Runnable {
    final HandlerChain chain;
    final AdContext ctx;
    final ConfirmHandler handler;

    CountingTask(HandlerChain chain, AdContext ctx, ConfirmHandler handler) {
        this.chain = chain;
        this.ctx = ctx;
        this.handler = handler;
    }

    @Override
    public void run() {
        ReportDispatcher.getCounter().incrementAndGet();
        this.chain.handle(ctx, handler);
        // The decrement comes after handle returns, so the counter includes chains still running.
        ReportDispatcher.getCounter().decrementAndGet();
        EdgeAnalytics.report(8, ctx.adData);
    }
}
