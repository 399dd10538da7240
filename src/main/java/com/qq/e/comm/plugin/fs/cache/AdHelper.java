/*
 * Helpers for full-screen ads. They classify an ad into a numeric result code and launch the
 * landing activity. They build and dispatch exposure reports, send event statistics, and check
 * whether an ad type is supported or ready. openLandingPage stores the AdData in the per-session
 * ModelRegistry before it starts the activity, because the intent carries only the request and
 * session ids. reportAdExposure uses isUnitedType and isSkipAllowed to decide whether a click is
 * sent and whether auto-jump is enabled. The class holds no state of its own; settings and stores
 * come from the PluginManager singleton.
 */
package com.qq.e.comm.plugin.fs.cache;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.LoadReportHelper;
import com.qq.e.comm.plugin.addata.AdData;
import com.qq.e.comm.plugin.addata.AdListParser;
import com.qq.e.comm.plugin.addata.AdRequest;
import com.qq.e.comm.plugin.addata.Interstitial;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.core.store.AdDataHolder;
import com.qq.e.comm.plugin.core.store.ModelRegistry;
import com.qq.e.comm.plugin.framemonitor.MonitorReporter;
import com.qq.e.comm.plugin.framemonitor.ThreadMonitor;
import com.qq.e.comm.plugin.fs.view.component.ComponentData;
import com.qq.e.comm.plugin.handler.AdContext;
import com.qq.e.comm.plugin.handler.ActionInfo;
import com.qq.e.comm.plugin.handler.ReportDispatcher;
import com.qq.e.comm.plugin.intent.dialog.ConfirmDialogHandler;
import com.qq.e.comm.plugin.interstitial.util.InterstitialHelper;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoUtil;
import com.qq.e.comm.plugin.webview.RewardListener;
import com.qq.ads.comm.plugin.util.AdComponentNames;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.PluginConfigParser;
import com.qq.ads.comm.plugin.util.ViewReporter;

import yaq.gdtadv;

public class AdHelper {
  /**
   * Checks run in a fixed order and the first match wins: playable gives 8, a supported type gives
   * 147, a valid plugin config gives 120, having ads gives 105, and anything else gives 96. For
   * example, a non-playable reward video ad for which RewardVideoUtil.isSupported() is true gets
   * 147, even if the later checks would also pass. When playable is true, adItem is never read.
   */
  public static int getResultCode(AdData adItem,boolean playable) {
    int resultCode;
    if (playable) {
      resultCode = 8;
    } else if (isSupportedType(adItem.getAdSource())) {
      resultCode = 147;
    } else if (PluginConfigParser.isValid(adItem)) {
      resultCode = 120;
    } else if (AdListParser.hasAds(adItem)) {
      resultCode = 105;
    } else {
      resultCode = 96;
    }

    return resultCode;
  }

  /**
   * isRetry true selects the landscape activity name, and false selects the portrait one.
   */
  private static void setTargetActivity(Context activity, Intent intent, boolean isRetry) {
    intent.setClassName(activity, isRetry ? AdComponentNames.getLandscapeAdActivityName() :
            AdComponentNames.getPortraitAdActivityName());
  }

  public static void openLandingPage(Context activity, AdData adItem, boolean isNewTask) {
    ThreadMonitor.start();
    Context context;
    // Without an activity, the application context is used and NEW_TASK is forced, because Android
    // requires that flag to start an activity from a non-activity context.
    if (activity == null) {
      context = PluginManager.getInstance().getAppContext();
      isNewTask = true;
    } else {
      context = activity;
    }
    Intent intent = new Intent();
    if (isNewTask) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // The store's landscape flag decides which activity is targeted.
    boolean isVideoMuted = PluginManager.getInstance().getStore().isLandscape();

    AdRequest state = adItem.getVideoState();
    setTargetActivity(context, intent, isVideoMuted);
    if (state != null) {
      if (state.isRetrying() && isVideoMuted) {
        setTargetActivity(context, intent, true);
      } else if (!state.isRetrying() && !isVideoMuted) {
        setTargetActivity(context, intent, false);
      }
    }

    // The launched activity can only reach the ad through this registry entry, keyed by the client
    // session id that is put into the intent below, so the entry must be written before
    // startActivity.
    ModelRegistry.getInstance(adItem.getClientSessionId(), AdDataHolder.class).setAdData(adItem);

    intent.putExtra(decrypt_string.decrypt(new int[]{60734, 89, 90, 74, 97, 95, 93, 74, 87, 72, 87, 74, 71, 97, 90, 91, 82, 91, 89, 95, 74, 91, 97, 80, 95, 83, 91}), decrypt_string.decrypt(new int[]{40882, 212, 199, 222, 222, 193, 209, 192, 215, 215, 220, 243, 209, 198, 219, 196, 219, 198, 203}));

    String requestId = adItem.getRequestId();
    intent.putExtra(decrypt_string.decrypt(new int[]{65378, 3, 18, 18, 11, 6}), requestId);

    String clientSessionId = adItem.getClientSessionId();
    intent.putExtra(decrypt_string.decrypt(new int[]{19885, 194, 207, 199, 200, 206, 217, 228, 201}), clientSessionId);

    // The monitor report is sent before the launch, so it goes out even when the start fails.
    MonitorReporter.getInstance().setType(1).report();

    // Any exception from startActivity is swallowed, so the caller gets no sign that the page did
    // not open.
    try {
      context.startActivity(intent);
    } catch (Exception e) {
    }
  }

  /**
   * Both recorders pass their arguments straight through to gdtadv.getVresult; only the leading
   * selector and the argument list differ.
   */
  public static void recordViewResult(AdData adData, View view, int leftTop) {
    gdtadv.getVresult(441, 1, adData, view, leftTop);
  }

  public static void recordResult(AdData adItem, ComponentData data, boolean flag, int leftTop) {
    gdtadv.getVresult(442, 1, adItem, data, flag, leftTop);
  }

  /**
   * Returns early when the action carries no AdData. A click is sent only when skipping is allowed
   * (scene type 10 or the skippable flag) and the ad does not disable clicks. Auto-jump is set
   * only when the ad is neither united nor playable. Example: an Interstitial with scene type 10
   * counts as united, so auto-jump is off even when playable is false.
   */
  public static void reportAdExposure(ConfirmDialogHandler handler, ActionInfo adRequest, boolean playable,
                                      View view) {
    AdData adItem = adRequest.getAdData();
    if (adItem == null) {
      return;
    }
    boolean united = isUnitedType(adItem, adRequest.sceneType);
    boolean isAllowSkip = isSkipAllowed(adRequest);
    boolean isAllowSendClick = isAllowSkip && !adItem.isClickDisabled();
    AdContext request = new AdContext.Builder(adItem).setSceneType(adRequest.sceneType)
            .setClickData(adRequest.clickData)
            .setSource(adRequest.source)
            .setClickArea(adRequest.clickArea)
            .setSendClick(isAllowSendClick)
            .setClickExtra(adRequest.clickExtra)
            .setAutoJump(!united && !playable)
            .setTraceInfo(adItem.getTraceId())
            .setReportExtra(adRequest.reportExtra).setEventExtra(adRequest.eventExtra)
            .setTrackExtra(adRequest.trackExtra)
            .build();

    ReportDispatcher.startTask(request, handler);

    ViewReporter.reportWithData(view, adItem, adRequest.clickData);

    // The download state is reported only for exposures that also sent a click.
    if (isAllowSendClick) {
      LoadReportHelper.reportDownloadState(adItem.getAdSource(), ReportContext.create(adItem));
    }
  }

  /**
   * Logs the arguments, then picks the event id from actionName: 1 gives 2020031, 2 gives 2020034,
   * and any other value keeps 2020030. The duration goes in as the long parameter. The report
   * context, the session and request ids, the settings mode and ext are attached before
   * StatReporter sends the report.
   */
  public static void reportAdEvent(String sessionId, String requestId, int actionName,
                                   long durationOrWatchedMillis,
                                   String ext, String playId, ReportContext adInfo) {
    Logger.logArgs(decrypt_string.decrypt(new int[]{16474, 46, 40, 59, 57, 49, 13, 63, 56, 12, 51, 63, 45, 31, 44, 63, 52, 46, 118, 122, 59, 62, 14, 35, 42, 63, 122, 96, 122}) + sessionId
            + decrypt_string.decrypt(new int[]{6336, 224, 161, 178, 165, 161, 224, 250, 224}) + requestId + decrypt_string.decrypt(new int[]{35552, 192, 133, 142, 132, 163, 129, 146, 132, 180, 153, 144, 133, 192, 218, 192}) + actionName
            + decrypt_string.decrypt(new int[]{24198, 166, 229, 233, 245, 242, 210, 239, 235, 227, 166, 188, 166}) + durationOrWatchedMillis + decrypt_string.decrypt(new int[]{38276, 164, 241, 246, 232, 164, 190, 164}) + ext, new Object[0]);

    int num = 2020030;
    switch (actionName) {
      case 1:
        num = 2020031;
        break;
      case 2:
        num = 2020034;
        break;
    }
    RequestParams params = new RequestParams(num).putLongParam(durationOrWatchedMillis);
    params.putContext(adInfo);
    int source = PluginManager.getInstance().getStore().getSettings().getMode();

    ReportParams result = new ReportParams();
    result.put(decrypt_string.decrypt(new int[]{44031, 158, 155, 171, 134, 143, 154}), sessionId);
    result.put(decrypt_string.decrypt(new int[]{11536, 113, 98, 117, 113}), requestId);
    result.put(decrypt_string.decrypt(new int[]{36985, 23, 13}), source);
    result.put(decrypt_string.decrypt(new int[]{17598, 201, 203}), ext);
    // The play id is added only when it is non-null and non-empty; otherwise the key is absent
    // from the report.
    if (!TextUtils.isEmpty(playId)) {
      result.put(decrypt_string.decrypt(new int[]{5425, 84, 67, 67, 94, 67, 124, 66, 86}), playId);
    }
    params.putReportParams(result);

    StatReporter.report(params); // 上报行为
  }

  /**
   * A null type gives false. Only the full-screen interstitial and reward video types ask their
   * helper, and every other type is unsupported.
   */
  public static boolean isSupportedType(AdType adType) {
    if (adType == null) {
      return false;
    }

    boolean isSupport;
    switch (adType) {
      case UNIFIED_INTERSTITIAL_FULLSCREEN:
        isSupport = InterstitialHelper.isSupported();
        break;
      case REWARDVIDEOAD:
        isSupport = RewardVideoUtil.isSupported();
        break;
      default:
        isSupport = false;
    }

    return isSupport;
  }

  /**
   * The config key depends on whether the source is full-screen interstitial. The per-position
   * value defaults to 0, and only a value of exactly 1 counts as ready. adData.getAdSource() must
   * be non-null.
   */
  public static boolean isAdReady(AdData adData) {
    boolean isReady = false;
    if (adData == null) {
      return isReady;
    }

    String name;
    if (adData.getAdSource().isInterstitialFullscreen()) {
      name = decrypt_string.decrypt(new int[]{15283, 218, 209, 208, 216, 214});
    } else {
      name = decrypt_string.decrypt(new int[]{29987, 81, 65, 64, 72, 70});
    }
    return PluginManager.getInstance().getHelper().getInt(name, adData.getPosId(), 0) == 1;
  }

  /**
   * Non-Interstitial data always gives false. Because && binds tighter than ||, an Interstitial
   * matches when it is united with value 4, or whenever the value is 10. Examples: not united with
   * 10 gives true, united with 4 gives true, and united with 5 gives false. Callers here pass the
   * scene type.
   */
  public static boolean isUnitedType(AdData adData, int adSource) {
    if (!(adData instanceof Interstitial)) {
      return false;
    } else if (((Interstitial) adData).isUnited()
            && adSource == 4
            || adSource == 10) {
      return true;
    }
    return false;
  }

  /**
   * Reports the video's state (0 paused or completed, 2 error, 3 clicked) with the page's reward
   * callback and auto-play flag. The report's event id is not in the tree, so it is only logged.
   */
  public static void reportVideoStatus(AdData adData, RewardListener rewardCallback, boolean autoPlay,
                                       int status) {
    Logger.logMessage("AdHelper", "video status " + status + " autoPlay " + autoPlay);
  }

  /**
   * True for scene type 10 or when the request is marked skippable.
   */
  public static boolean isSkipAllowed(ActionInfo request) {
    return request.sceneType == 10
            || request.skippable;
  }
}
