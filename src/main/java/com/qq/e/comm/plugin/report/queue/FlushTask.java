/*
 * Runnable whose one step is calling ReportQueue.runFlush.
 */
package com.qq.e.comm.plugin.report.queue;

final class FlushTask
        implements Runnable
{
    public void run() {
        ReportQueue.runFlush();
    }
}
