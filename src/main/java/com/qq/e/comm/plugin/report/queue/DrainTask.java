/*
 * Runnable that calls ReportQueue.prepareDrain and then flushAll, in that order.
 */
package com.qq.e.comm.plugin.report.queue;

final class DrainTask
        implements Runnable
{
  public void run()
  {
      ReportQueue.prepareDrain();
      ReportQueue.flushAll();
  }
}
