/*
 * Measures elapsed time from a reset point and reports it at most once per key. reset clears the
 * keys already reported and stamps the start time. recordCost or recordCostOnce then reports the
 * milliseconds since that stamp through StatReporter, tagged with the given int and context. A key
 * already recorded since the last reset is only logged, and calls made before any reset report
 * nothing.
 */
package com.qq.e.comm.plugin.framemonitor;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.Logger;

import java.util.LinkedHashMap;
import java.util.Map;

public class ApiTimer
{
  private static final String TAG = "k";
  private long startTime;
  /**
   * Maps each key reported since the last reset to its elapsed milliseconds; only its keys are
   * checked, to block repeat reports.
   */
  private final Map<String, Long> reportedKeys = new LinkedHashMap();
  
  /**
   * The argument is not stored, and startTime stays 0 until reset runs.
   */
  ApiTimer(int paramInt) {}
  
  public void reset()
  {
    this.reportedKeys.clear();
    this.startTime = System.currentTimeMillis();
  }
  
  public void recordCost(String paramString, int paramInt, ReportContext paramReportContext)
  {
    recordCostOnce(paramString, paramInt, paramReportContext);
  }
  
  public void recordCostOnce(String paramString, int paramInt, ReportContext paramReportContext)
  {
    if (this.reportedKeys.containsKey(paramString))
    {
      Logger.logFormatted(TAG, decrypt_string.decrypt(new int[] { 5859,145,134,128,140,135,138,141,132,183,138,142,134,183,130,132,207,195,198,144,195,139,130,144,195,145,134,128,140,145,135,134,135 }), new Object[] { paramString });
      return;
    }
    // Until reset has run, calls return here without storing the key, so the same key can still
    // report after a later reset.
    if (this.startTime <= 0L) {
      return;
    }
    // Example: reset at 1000 ms and this call at 1350 ms stores and reports 350.
    long l = System.currentTimeMillis() - this.startTime;
    this.reportedKeys.put(paramString, Long.valueOf(l));
    RequestParams localRequestParams = new RequestParams(paramInt);
    localRequestParams.putLongParam(l).putContext(paramReportContext);
    StatReporter.report(localRequestParams);
  }
}
