/*
 * Sends mediation timing and coded statistics through StatReporter. buildReportCode turns a state
 * into 2303000 plus that state; for example, state 999 gives 2303999. Both timed methods send a
 * TimedEvent whose long value is the current time minus the given argument.
 */
package com.qq.e.comm.plugin.mediationloader;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.stat.TimedEvent;
import com.qq.ads.comm.plugin.util.Logger;

public class EventReporter {
  private static int buildReportCode(int state) {
    int reportCode = 2303000 + state;
    Logger.logArgs(decrypt_string.decrypt(new int[]{34828,107,105,98,105,126,109,120,105,44,101,104,32,44,109,104,98,69,104,44,41,104,32,44,126,105,127,121,96,120,54,44,41,104}),  state, reportCode);
    return reportCode;
  }

  public static void reportWithElapsed(int state, long elapsed, ReportContext ctx) {
    TimedEvent cei = new TimedEvent(buildReportCode(state));
    cei.putContext(ctx);
    // The value sent is now minus the argument. Passing a start time in milliseconds from 1000 ms
    // ago therefore sends 1000.
    cei.putLongParam(System.currentTimeMillis() - elapsed);
    StatReporter.report(cei);
  }

  /**
   * Uses the fixed code 1232001, with api as the context id and el as the reported value.
   */
  public static void reportWithMessage(int el, String api) {
    StatReporter.reportWithCode(1232001, new ReportContext().setId(api), el);
  }

  public static void reportElapsed(long elapsed, ReportContext ctx) {
    // State 999 produces code 2303999.
    TimedEvent cei = new TimedEvent(buildReportCode(999));
    cei.putContext(ctx);
    cei.putLongParam(System.currentTimeMillis() - elapsed);
    StatReporter.report(cei);
  }
}
