package com.qq.e.comm.plugin.handler;

import com.qq.e.comm.plugin.intent.dialog.ConfirmHandler;

/**
 * One click chain: runs its handlers over the click's context (ReportingTask, CountingTask).
 */
interface HandlerChain {
    void handle(AdContext context, ConfirmHandler handler);
}
