/*
 * Sends ad statistics through StatReporter, with one fixed event id per method and a result code
 * taken from the ad: 0 when the ad is null, -1 otherwise. setAdInfo copies the ad and its load
 * start time from an AdContext into static fields, and reportAdShown reads them to add a cost-time
 * report. setAdInfo must therefore run before a show for that timing to be sent. The static state
 * is shared by all callers and is replaced on each setAdInfo call.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.handler.AdContext;

public class AdReportUtil
{
  /**
   * Stays zero until setAdInfo stores a start time, and zero makes reportAdShown skip its timing
   * report.
   */
  private static long loadStartTime;
  private static AdData currentAd;

  public static void setAdInfo(AdContext context)
  {
    // A null context leaves the previous ad and start time in place.
    if (context == null)
    {
      return;
    }

    currentAd = context.adData;
    loadStartTime = context.loadStartTime;
  }

  /**
   * The parameter named currentAd hides the static field, so the result code comes from the
   * argument.
   */
  public static void reportAdError(ReportContext reportContext, AdData currentAd)
  {
    StatReporter.reportEvent(1403012, reportContext, Integer.valueOf(toResultCode(currentAd)));
  }

  private static int toResultCode(AdData currentAd)
  {
    return currentAd == null ? 0 : -1;
  }

  public static void reportAdRequest(ReportContext reportContext, AdData currentAd)
  {
    StatReporter.reportEvent(1403006, reportContext, Integer.valueOf(toResultCode(currentAd)));
  }

  public static void reportAdShown(ReportContext reportContext, AdData data)
  {
    int resultCode = toResultCode(data);
    StatReporter.reportEvent(1403007, reportContext, Integer.valueOf(resultCode));
    if (loadStartTime == 0L)
    {
      return;
    }

    // True only when both ads are non-null and their source names match; TextUtils.equals also
    // treats two null names as a match.
    boolean sameAd = currentAd == null || data == null || !TextUtils.equals(currentAd.getSourceName(), data.getSourceName()) ? false : true;

    if (sameAd)
    {
      RequestParams params = new RequestParams(2040006);
      params.setContext(reportContext);
      // Elapsed time since the load start: a load started at 1000 ms and shown at 3500 ms gives
      // 2500.
      params.setCostTime(System.currentTimeMillis() - loadStartTime);
      params.setResult(resultCode);
      StatReporter.report(params);
    }
  }

  public static void reportAdClick(ReportContext reportContext, AdData data)
  {
    StatReporter.reportEvent(1403010, reportContext, Integer.valueOf(toResultCode(data)));
  }

  public static void reportAdStatus(ReportContext reportContext, AdData data)
  {
    StatReporter.reportEvent(1403013, reportContext, Integer.valueOf(toResultCode(data)));
  }

  public static void reportEventWithValue(ReportContext reportContext, AdData data, int value)
  {
    StatReporter.reportEventDetail(1403009, reportContext, Integer.valueOf(toResultCode(data)), Integer.valueOf(value), null);
  }

  public static void reportEventWithParams(ReportContext reportContext, int eventId, ReportParams params, AdData data)
  {
    StatReporter.reportEventDetail(1403008, reportContext, Integer.valueOf(toResultCode(data)), Integer.valueOf(eventId), params);
  }

  public static void reportTimedEvent(int eventId, long startTime, ReportContext reportContext, String key, String value)
  {
    // Cost is measured from the caller's startTime, not from the stored loadStartTime.
    RequestParams requestParams = new RequestParams(eventId).setCostTime(System.currentTimeMillis() - startTime);
    requestParams.setContext(reportContext);
    // key and value are stored under two fixed names in the extra params.
    ReportParams reportParams = new ReportParams().put(decrypt_string.decrypt(new int[]{6178, 87, 80, 78}), key).put(decrypt_string.decrypt(new int[] {1811, 126, 96, 116}), value);
    requestParams.setParams(reportParams);
    StatReporter.report(requestParams);
  }

}
