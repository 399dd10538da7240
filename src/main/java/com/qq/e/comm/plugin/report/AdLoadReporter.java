/*
 * Turns ad-loading steps (request, response, load, error, exception, finish) into ReportEvent
 * objects for StatReporter. Package-private methods first pass shouldSkip. They then build a
 * context from ad type and placement, a scene number via computeScene and params via buildParams,
 * and send a main event. When the config asks for extra reporting, a second event goes out under a
 * separate id. Public methods take a ready ReportContext and send fixed event ids directly. The
 * only shared state is the privacyReported flag used by reportRequest.
 */
package com.qq.e.comm.plugin.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportEvent;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.poll.ConfigManager;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.CrcUtil;
import com.qq.ads.comm.plugin.util.NetworkUtil;

public class AdLoadReporter
{
  /**
   * Set by reportRequest the first time it sees the privacy strategy not agreed; volatile so other
   * threads read the new value, after which later requests skip that event.
   */
  private static volatile boolean privacyReported;

  /**
   * Copies only ad type and placement id; paramReportInfo must be non-null, which callers ensure
   * through shouldSkip.
   */
  private static ReportContext buildContext(ReportInfo paramReportInfo) {
    ReportContext localReportContext = new ReportContext();
    localReportContext.setAdType(paramReportInfo.adType);
    localReportContext.setPlacementId(paramReportInfo.placementId);
    return localReportContext;
  }

  /**
   * Always returns a new params object, so callers can keep adding keys; the extra report id is
   * added only when a config exists and asks for extra reporting.
   */
  private static ReportParams buildParams(AdRequestConfig paramAdRequestConfig)
  {
    ReportParams localReportParams = new ReportParams();
    if ((paramAdRequestConfig != null) && (paramAdRequestConfig.needsExtraReport()))
    {
      String str = paramAdRequestConfig.getExtraReportId();
      localReportParams.put(decrypt_string.decrypt(new int[]{17850, 206, 209}), str);
    }
    return localReportParams;
  }

  /**
   * Shorthand with no flag and no extra count, so only the ad kind and ad count shape the scene.
   */
  private static Integer computeScene(ReportInfo paramReportInfo, AdRequestConfig paramAdRequestConfig)
  {
    return computeScene(paramReportInfo, paramAdRequestConfig, false, 0);
  }

  // Ones digit: ad kind, tens: flag, hundreds: request count, thousands: extra count
  private static Integer computeScene(ReportInfo paramReportInfo, AdRequestConfig paramAdRequestConfig, boolean paramBoolean, int paramInt)
  {
    // Base is 1 for a splash ad whose fetch mode is exactly 1, 2 for a splash ad with any other or
    // null fetch mode, and -1 for non-splash ads or a null config. E.g. splash, null fetch mode,
    // flag true, ad count 3, extra 2 gives 2+10+300+2000 = 2312; a non-splash ad with count 1
    // gives -1+100 = 99.
    int i = 1;
    if ((paramReportInfo.adType == AdType.SPLASH) && (paramAdRequestConfig != null))
    {
      if ((paramAdRequestConfig.getFetchMode() == null) || (paramAdRequestConfig.getFetchMode().intValue() != 1))
        i = 2;
    }
    else
    {
      i = -1;
    }
    if (paramBoolean)
      i += 10;
    if (paramAdRequestConfig != null)
    {
      int j = paramAdRequestConfig.getAdCount();
      if (j > 0)
        i += 100 * j;
    }

    if (paramInt > 0)
      i += 1000 * paramInt;

    return Integer.valueOf(i);
  }

  /**
   * Event 1400008 with a code but no scene or params.
   */
  public static void reportCode(int code, ReportContext paramReportContext, int adCount) {
    send(1400008, Integer.valueOf(code), null, paramReportContext, adCount);
  }

  private static void send(int eventId, Integer code, Integer scene, ReportContext paramReportContext, int adCount)
  {
    sendEvent(eventId, code, scene, paramReportContext, adCount, null);
  }

  /**
   * Null scene, code or params are left unset on the event rather than sent as zero.
   */
  private static void sendEvent(int eventId, Integer code, Integer scene, ReportContext paramReportContext, int adCount, ReportParams paramReportParams) {
    ReportEvent localReportEvent = new ReportEvent(eventId);
    localReportEvent.setAdCount(adCount);
    localReportEvent.setContext(paramReportContext);
    if (scene != null)
    {
        localReportEvent.setScene(scene.intValue());
    }
    if (code != null)
    {
        localReportEvent.setCode(code);
    }
    if (paramReportParams != null)
    {
        localReportEvent.setParams(paramReportParams);
    }
    StatReporter.report(localReportEvent);
  }

  /**
   * Event 1400001 uses the response value as its code; unlike the error and load paths it sends no
   * extra-report follow-up.
   */
  static void reportResponse(ReportInfo paramReportInfo, AdRequestConfig paramAdRequestConfig, int paramInt) {
    if (shouldSkip(paramReportInfo, paramAdRequestConfig))
        return;

    ReportContext localReportContext = buildContext(paramReportInfo);
    sendEvent(1400001, Integer.valueOf(paramInt), computeScene(paramReportInfo, paramAdRequestConfig), localReportContext, paramAdRequestConfig.getAdCount(), buildParams(paramAdRequestConfig));
  }

  static void reportError(ReportInfo paramReportInfo, AdRequestConfig paramAdRequestConfig, int code, boolean paramBoolean, int paramInt2) {
    if (shouldSkip(paramReportInfo, paramAdRequestConfig))
        return;

    ReportContext localReportContext = buildContext(paramReportInfo);
    Integer localInteger = computeScene(paramReportInfo, paramAdRequestConfig, paramBoolean, paramInt2);
    ReportParams localReportParams = buildParams(paramAdRequestConfig);
    // Connectivity and the store's network status are read at report time and added on top of
    // buildParams' keys.
    Boolean localBoolean = NetworkUtil.isNetworkConnected();
    ReportParams connectedParams = localReportParams.put(decrypt_string.decrypt(new int[]{31952, 190, 179}), localBoolean);
    Integer networkStatus = PluginManager.getInstance().getStore().getNetworkType().getStatus();
    ReportParams errorParams = connectedParams.put(decrypt_string.decrypt(new int[]{29323, 229, 255}), networkStatus);
    // The same code, scene and params go to both events; 1408003 is also the extra id used by
    // reportFailureEvent.
    sendEvent(1400004, Integer.valueOf(code), localInteger, localReportContext, paramAdRequestConfig.getAdCount(), errorParams);
    if (paramAdRequestConfig.needsExtraReport())
    {
        sendEvent(1408003, Integer.valueOf(code), localInteger, localReportContext, paramAdRequestConfig.getAdCount(), errorParams);
    }
  }

  static void reportErrorMessage(ReportInfo paramReportInfo, AdRequestConfig paramAdRequestConfig, String paramString) {
    if (shouldSkip(paramReportInfo, paramAdRequestConfig))
        return;

    ReportContext localReportContext = buildContext(paramReportInfo);
    Integer localInteger = computeScene(paramReportInfo, paramAdRequestConfig);
    ReportParams localReportParams = null;
    // A null or empty message leaves params null, so the extra report id is dropped too; otherwise
    // only a CRC of the message is added, not its text.
    if (!TextUtils.isEmpty(paramString))
    {
        localReportParams = buildParams(paramAdRequestConfig);
        String str = CrcUtil.compute(paramString);
        localReportParams.put(decrypt_string.decrypt(new int[]{49285, 232, 246, 226}), str);
    }
    boolean bool = paramAdRequestConfig.needsExtraReport();
    // Code 5001 marks a message failure; scene and extra flag go on to reportFailureEvent.
    reportFailureEvent(localReportContext, 5001, localInteger.intValue(), localReportParams, bool);
  }

  static void reportException(ReportInfo paramReportInfo, AdRequestConfig paramAdRequestConfig, Throwable paramThrowable) {
    if (shouldSkip(paramReportInfo, paramAdRequestConfig))
        return;

    ReportContext localReportContext = buildContext(paramReportInfo);
    Integer localInteger = computeScene(paramReportInfo, paramAdRequestConfig);
    ReportParams localReportParams = null;
    // Without a throwable params stay null; with one, each frame's text plus a separator is joined
    // and only its CRC is sent, so the exception message itself does not affect the value.
    if (paramThrowable != null) {
        localReportParams = buildParams(paramAdRequestConfig);
        StringBuilder localStringBuilder = new StringBuilder();
        for (StackTraceElement localStackTraceElement : paramThrowable.getStackTrace()) {
            localStringBuilder.append(localStackTraceElement.toString())
                    .append(decrypt_string.decrypt(new int[]{55350, 60}));
        }
        String str = CrcUtil.compute(localStringBuilder.toString());
        localReportParams.put(decrypt_string.decrypt(new int[]{54942, 243, 237, 249}), str);
    }
    boolean bool = paramAdRequestConfig.needsExtraReport();
    // Code 3000 marks an exception failure.
    reportFailureEvent(localReportContext, 3000, localInteger.intValue(), localReportParams, bool);
  }

  static void reportLoaded(ReportInfo paramReportInfo, AdRequestConfig paramAdRequestConfig, boolean paramBoolean) {
    if (shouldSkip(paramReportInfo, paramAdRequestConfig))
        return;

    ReportContext localReportContext = buildContext(paramReportInfo);
    Integer localInteger = computeScene(paramReportInfo, paramAdRequestConfig);
    ReportParams localReportParams = null;
    // True adds one marker key with value 1; false sends no params at all, not even the extra
    // report id.
    if (paramBoolean)
    {
        localReportParams = new ReportParams().put(decrypt_string.decrypt(new int[]{9282, 38, 35, 54, 35}), Integer.valueOf(1));
    }
    sendEvent(1400002, null, localInteger, localReportContext, paramAdRequestConfig.getAdCount(), localReportParams);
    // The follow-up 1408001 carries neither scene nor params.
    if (paramAdRequestConfig.needsExtraReport())
        send(1408001, null, null, localReportContext, paramAdRequestConfig.getAdCount());
  }

  /**
   * Event 1400007 with only the context and count.
   */
  public static void reportAttempt(ReportContext paramReportContext, int paramInt) {
      send(1400007, null, null, paramReportContext, paramInt);
  }

  /**
   * Sends 1400009 with the caller's own scene and code instead of a computed one; paramLong goes
   * in unchanged.
   */
  public static void reportDetail(ReportContext paramReportContext, int adCount, int scene, int code, boolean paramBoolean1, long paramLong, boolean paramBoolean2) {
    ReportParams localReportParams = new ReportParams();
    // Booleans are encoded as 1 or 0. Here scene fills the scene slot, code the code slot
    // and adCount the ad count.
    localReportParams.put(decrypt_string.decrypt(new int[]{12896, 9, 19, 82, 19}), Integer.valueOf(paramBoolean1 ? 1 : 0));
    localReportParams.put(decrypt_string.decrypt(new int[]{55916, 8, 25}), Long.valueOf(paramLong));
    localReportParams.put(decrypt_string.decrypt(new int[]{5590, 191, 176, 165}), Integer.valueOf(paramBoolean2 ? 1 : 0));
    sendEvent(1400009, Integer.valueOf(code), Integer.valueOf(scene), paramReportContext, adCount, localReportParams);
  }

  /**
   * Goes through StatReporter's own overload rather than sendEvent, so no ad count is attached.
   */
  private static void reportFailureEvent(ReportContext paramReportContext, int code, int scene, ReportParams paramReportParams, boolean paramBoolean)
  {
      // Note the argument order: the scene is passed before the code.
      StatReporter.report(1400006, paramReportContext, Integer.valueOf(scene), Integer.valueOf(code), paramReportParams);
      if (paramBoolean)
      {
          StatReporter.report(1408003, paramReportContext, Integer.valueOf(scene), Integer.valueOf(code), paramReportParams);
      }
  }

  /**
   * A duration is added only when ad data exists and both times are non-zero; e.g. start 1000 and
   * end 1500 send 500. Shares id 1400009 with reportDetail but sends no code or scene.
   */
  public static void reportFinishedWithDuration(ReportContext paramReportContext, int paramInt, AdData paramAdData) {
    ReportParams localReportParams = null;
    if ((paramAdData != null) && (paramAdData.getStartTime() != 0L)
      && (paramAdData.getEndTime() != 0L))
      {
        localReportParams = new ReportParams().put(decrypt_string.decrypt(new int[]{51047, 3, 18}), Long.valueOf(paramAdData.getEndTime() - paramAdData.getStartTime()));
      }
      sendEvent(1400009, null, null, paramReportContext, paramInt, localReportParams);
  }

  /**
   * Scene is fixed at 0 and no params are sent.
   */
  public static void reportErrorCode(ReportContext paramReportContext, int paramInt, boolean paramBoolean) {
    reportFailureEvent(paramReportContext, paramInt, 0, null, paramBoolean);
  }

  /**
   * Here the flag and extra count reach computeScene, so a true flag adds 10 to the scene.
   */
  static void reportRequest(ReportInfo paramReportInfo, AdRequestConfig paramAdRequestConfig, boolean paramBoolean, int paramInt) {
    if (shouldSkip(paramReportInfo, paramAdRequestConfig))
      return;

    ReportParams localReportParams = buildParams(paramAdRequestConfig);
    // ConfigManager's current state is stored next to any extra report id.
    Integer localInteger = ConfigManager.getInstance().getState();
    localReportParams.put(decrypt_string.decrypt(new int[]{20609, 242, 228, 240}), localInteger);
    ReportContext localReportContext = buildContext(paramReportInfo);
    sendEvent(1400003, null, computeScene(paramReportInfo, paramAdRequestConfig, paramBoolean, paramInt), localReportContext, paramAdRequestConfig.getAdCount(), localReportParams);
    if (paramAdRequestConfig.needsExtraReport())
    {
        // The extra event reuses the same params but drops the scene.
        sendEvent(1408002, null, null, localReportContext, paramAdRequestConfig.getAdCount(), localReportParams);
    }
    // Reported only once per process while the privacy strategy is not agreed
    if ((!privacyReported) && (!GlobalSetting.isAgreePrivacyStrategy())) {
        // The flag is set before reporting, so later requests skip this branch.
        privacyReported = true;
        StatReporter.report(9130008, localReportContext);
    }
  }

  /**
   * Event 1400005 with no code, scene or params.
   */
  public static void reportStart(ReportContext paramReportContext, int paramInt) {
    send(1400005, null, null, paramReportContext, paramInt);
  }

  /**
   * Null info or config skips reporting, which is what lets callers use the config afterwards;
   * splash ads with preload type 1 are skipped too.
   */
  private static boolean shouldSkip(ReportInfo paramReportInfo, AdRequestConfig paramAdRequestConfig)
  {
    return (paramReportInfo == null) || (paramAdRequestConfig == null) || (paramReportInfo.adType == AdType.SPLASH) && (paramAdRequestConfig.getPreloadType() == 1);
  }

  public static void reportFinished(ReportContext paramReportContext, int paramInt)
  {
    // Null ad data means the finish event carries no duration.
    reportFinishedWithDuration(paramReportContext, paramInt, null);
  }

  public static void reportWithCode(ReportContext paramReportContext, int paramInt)
  {
    // Ad count is fixed at 1 whatever the context holds.
    send(1400010, Integer.valueOf(paramInt), null, paramReportContext, 1);
  }
}
