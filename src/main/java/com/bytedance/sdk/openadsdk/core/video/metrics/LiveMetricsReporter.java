/*
 * Assembles live-room metrics and sends them to remote endpoints. reportClickMetrics builds a
 * click event on a background task. It takes room, anchor and request identifiers from the ad and
 * its request meta, merges them through LiveMetrics.filterParam with the device map from
 * getDeviceParams, and posts the JSON to the given URL. getDeviceParams gathers system, locale,
 * time zone, screen, root and app values into one string map, using private helpers for the hour
 * offset, root marker and density name. toEnterMethod and toEnterFromMerge turn the ad type number
 * into metric enums, and reportTrackingUrls fires the start and end tracking URLs once
 * canReportMetrics passes.
 */
package com.bytedance.sdk.openadsdk.core.video.metrics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;
import com.bytedance.android.metrics.LiveMetrics;
import com.bytedance.android.metrics.LiveMetricsBuilder;
import com.bytedance.sdk.component.lb.network.BaseRequest;
import com.bytedance.sdk.component.lb.network.HttpRequest;
import com.bytedance.sdk.component.lb.network.UrlRequest;
import com.bytedance.sdk.component.net.callback.NetCallback;
import com.bytedance.sdk.component.net.NetResponse;
import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.utils.ConfigReader;
import com.bytedance.sdk.component.utils.LogUtils;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.ats.ATSMethod;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.core.SdkConfig;
import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.config.AdRequestMeta;
import com.bytedance.sdk.openadsdk.core.net.NetClientHolder;
import com.bytedance.sdk.openadsdk.core.settings.SdkSettings;
import com.bytedance.sdk.openadsdk.core.live.helper.LiveAdHelper;
import com.bytedance.sdk.openadsdk.core.device.DeviceStatusUtils;
import com.bytedance.sdk.openadsdk.core.device.AppLogId;
import com.bytedance.sdk.openadsdk.core.device.ScreenUtils;
import com.bytedance.sdk.openadsdk.core.utils.RootDetector;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields, so calls share no state within the class.
 */
public class LiveMetricsReporter {
  //上报直播点击数据
  public static void reportClickMetrics(final String url, final AdData ad, final long duration) {
    // The work runs off the calling thread, so the method returns at once and the caller never
    // sees success or failure; duration is passed through unchanged as the event's duration.
    TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{9035, 40, 56, 33, 20, 39, 34, 61, 46, 20, 39,
        36, 44, 20, 46, 61, 46, 37, 63})) {
      @Override
      public void run() {
        try {
          // ad is dereferenced without a null check; a null ad throws inside run and ends up in
          // the catch below.
          AdRequestMeta interactionData = ad.getRequestMeta();
          String roomId = ad.getLiveRoomId();
          // The room id on the ad wins; the request meta's room id is used only when the ad's is
          // null or empty.
          if(TextUtils.isEmpty(roomId)&&interactionData!=null){
            roomId=interactionData.getRoomId();
          }
          // With no room id from either source nothing is sent.
          if (TextUtils.isEmpty(roomId)) {
            return;
          }
          String vid=null;
          if (interactionData != null) {
            vid = interactionData.getRequestId();
          }
          // The request id falls back to the ad's template HTML when the meta is absent or its
          // request id is empty.
          if(TextUtils.isEmpty(vid)){
            vid = ad.getTemplateHtml();
          }
          // Long.parseLong needs a decimal room id; a value such as "12a" throws
          // NumberFormatException, which the outer catch logs, so no request goes out.
          LiveMetricsBuilder builder = new LiveMetricsBuilder()
              .roomId(Long.parseLong(roomId));
          String anchorId;
          if (interactionData != null) {
            anchorId = interactionData.getAnchorId();
          } else {
            // Without request meta the anchor id is a fixed constant.
            anchorId = decrypt_string.decrypt(new int[]{38097});
          }

          // The ad type is read twice, once per mapping; for type 8 the event gets AD_UNION_INSERT
          // as enter-from-merge and LIVE_CELL as enter method. filterParam combines the built
          // metrics with the device map into the JSON body.
          JSONObject params=LiveMetrics.filterParam(builder
              .anchorId(anchorId)
              .requestId(vid)
              .enterFromMerge(toEnterFromMerge(DeviceStatusUtils.getAdType(ad)))
              .enterMethod(toEnterMethod(DeviceStatusUtils.getAdType(ad)))
              .actionType(ActionType.CLICK)
              .duration(duration)
              .build(),getDeviceParams(AppContext.getContext()));
          // This field with the ad's web title is added after filtering, so it does not pass
          // through filterParam.
          params.put(decrypt_string.decrypt(new int[]{57281, 181, 174, 163, 158, 164, 185, 181, 179, 160}),ad.getWebTitle());
          HttpRequest request = NetClientHolder.getInstance().getNetClient().getConnectionApi();
          request.setUrl(url);
          request.setJsonBody(params);
          // execute is called on the background task thread and its result is not read here.
          request.execute();
        } catch (Throwable e) {
          // Any Throwable, including parse and network errors, is logged and swallowed, so the
          // task never rethrows.
          LogUtils.error(decrypt_string.decrypt(new int[]{22047, 75, 75, 83, 118, 105, 122, 73, 118, 123, 122, 112, 74,
                  107, 118, 115}),
              decrypt_string.decrypt(new int[]{19725, 89, 101, 127, 98, 122, 108, 111, 97, 104, 45, 55, 45}),e);
        }
      }
    });
  }

  /**
   * Returns a fresh HashMap on each call, keyed by encoded string constants; values come straight
   * from system and SDK getters and may be null where a getter returns null, which HashMap
   * accepts.
   */
  public static Map<String, String> getDeviceParams(Context context) {
    Map<String,String> deviceParams=new HashMap<>();
    String configVersion=SdkConfig.getConfigVersion();
    deviceParams.put(decrypt_string.decrypt(new int[]{37500, 24, 25, 10, 21, 31, 25, 35, 21, 24}),configVersion);
    String configFlag=SdkConfig.getSdkConfigId();
    deviceParams.put(decrypt_string.decrypt(new int[]{34777, 170, 189, 178, 134, 175, 188, 171, 170, 176, 182, 183}),
        configFlag);
    deviceParams.put(decrypt_string.decrypt(new int[]{47128, 119, 107}),
        decrypt_string.decrypt(new int[]{36940, 13, 34, 40, 62, 35, 37, 40}));
    //android系统版本号
    String androidVersion=Build.VERSION.RELEASE;
    deviceParams.put(decrypt_string.decrypt(new int[]{35803, 180, 168, 132, 173, 190, 169, 168, 178, 180, 181}),
        androidVersion);
    String aid= SdkConfig.getAid();
    deviceParams.put(decrypt_string.decrypt(new int[]{16363, 143, 142, 157, 130, 136, 142, 180, 134, 132, 143, 142,
        135}),aid);
    // Width and height in pixels joined by an encoded separator, width first.
    String size=ScreenUtils.getScreenWidth(context)+decrypt_string.decrypt(new int[]{9152, 184})
        +ScreenUtils.getScreenHeight(context);
    deviceParams.put(decrypt_string.decrypt(new int[]{51051, 25, 14, 24, 4, 7, 30, 31, 2, 4, 5}),size);
    String language=java.util.Locale.getDefault().getLanguage();
    deviceParams.put(decrypt_string.decrypt(new int[]{14377, 69, 72, 71, 78, 92, 72, 78, 76}),language);
    //时区与格林尼治时间差，单位小时
    int timeZone=getTimeZoneOffsetHours();
    // The hour offset from getTimeZoneOffsetHours ignores daylight saving; the seconds value added
    // later includes it.
    deviceParams.put(decrypt_string.decrypt(new int[]{36915, 71, 90, 94, 86, 73, 92, 93, 86}),String.valueOf(timeZone));
    // The network type number is stored as its decimal string.
    String networkType = String.valueOf(NetworkUtils.getNetworkType(context));
    deviceParams.put(decrypt_string.decrypt(new int[]{38827, 202, 200, 200, 206, 216, 216}),networkType);

    String channelValue=SdkConfig.getChannel();
    deviceParams.put(decrypt_string.decrypt(new int[]{37735, 8, 23, 2, 9, 18, 3, 14, 3}),channelValue);
    deviceParams.put(decrypt_string.decrypt(new int[]{35019, 170, 162, 175}),
        decrypt_string.decrypt(new int[]{55258, 235, 233, 237, 235}));
    String useId= DeviceInfoProvider.getInstance().getUserId();
    deviceParams.put(decrypt_string.decrypt(new int[]{4268, 200, 197, 223, 220, 192, 205, 213, 243, 194, 205, 193,
        201}),useId);
    String sdkVersion= SdkConfig.SDK_VERSION;
    deviceParams.put(decrypt_string.decrypt(new int[]{58762, 235, 250, 250, 213, 252, 239, 248, 249, 227, 229, 228}),
        sdkVersion);
    String packageName= SdkConfig.getPackageName();
    deviceParams.put(decrypt_string.decrypt(new int[]{64079, 63, 46, 44, 36, 46, 40, 42}),packageName);
    //获取代表国家的两位ISO 3166 代码
    String contry= Locale.getDefault().getCountry();
    deviceParams.put(decrypt_string.decrypt(new int[]{22453, 199, 208, 210, 220, 218, 219}),contry);
    String regionId= java.util.Calendar.getInstance().getTimeZone().getID();
    deviceParams.put(decrypt_string.decrypt(new int[]{62618, 238, 224, 197, 244, 251, 247, 255}),regionId);
    long currentTime=System.currentTimeMillis();
    // Unlike the hour value, getOffset at the current instant includes daylight saving, so a UTC+1
    // zone in summer time gives 7200 here but 1 for the hour field.
    int timeZoneSecond=java.util.Calendar.getInstance().getTimeZone().getOffset(currentTime)/1000;
    //时区，单位秒
    deviceParams.put(decrypt_string.decrypt(new int[]{48468, 32, 46, 11, 59, 50, 50, 39, 49, 32}),
        String.valueOf(timeZoneSecond));
    // The root marker may be an empty string.
    String root=getRootState();
    deviceParams.put(decrypt_string.decrypt(new int[]{15931, 73, 84, 86}),root);
    String manufacturer = Build.MANUFACTURER;
    deviceParams.put(decrypt_string.decrypt(new int[]{43567, 75, 74, 89, 70, 76, 74, 112, 66, 78, 65, 90, 73, 78, 76,
        91, 90, 93, 74, 93}),manufacturer);
    // A list read through ConfigReader decides whether the manufacturer is repeated under a second
    // key; a null or empty list leaves that key out.
    ArrayList<String> lookupResult = ConfigReader.readList(context, decrypt_string.decrypt(new int[]{1803, 70, 79, 62}));
    if(lookupResult!=null&&!lookupResult.isEmpty()){
      deviceParams.put(decrypt_string.decrypt(new int[]{33002, 153, 131, 141, 181, 130, 139, 153, 130}),manufacturer);
    }

    // The dpi is turned into a density name here, and the raw dpi is also stored separately below.
    String deviceDensity=getDensityName(ScreenUtils.getDensityDpi(context));
    deviceParams.put(decrypt_string.decrypt(new int[]{35661, 41, 36, 62, 61, 33, 44, 52, 18, 41, 40, 35, 62, 36, 57,
        52}),deviceDensity);
    // SDK_INT is stored as a decimal string.
    String sdkVersionCode=String.valueOf(Build.VERSION.SDK_INT);
    deviceParams.put(decrypt_string.decrypt(new int[]{45578, 101, 121, 85, 107, 122, 99}),sdkVersionCode);
    String clientDpi=String.valueOf(ScreenUtils.getDensityDpi(context));
    //客户端dpi
    deviceParams.put(decrypt_string.decrypt(new int[]{20703, 187, 186, 177, 172, 182, 171, 166, 128, 187, 175, 182}),
        clientDpi);
    String phoneBrand = Build.BRAND;
    deviceParams.put(decrypt_string.decrypt(new int[]{40366, 202, 203, 216, 199, 205, 203, 241, 204, 220, 207, 192,
        202}),phoneBrand);
    String appVersion=SdkConfig.getAppVersion();
    deviceParams.put(decrypt_string.decrypt(new int[]{5741, 15, 24, 4, 1, 9, 50, 30, 8, 31, 4, 12, 1}),appVersion);
    String versionCode=DeviceStatusUtils.getVersionCode();
    deviceParams.put(decrypt_string.decrypt(new int[]{20635, 237, 254, 233, 232, 242, 244, 245, 196, 248, 244, 255,
        254}),versionCode);
    String apkAppName=SdkConfig.getAppName();
    deviceParams.put(decrypt_string.decrypt(new int[]{22209, 180, 165, 168, 165}),apkAppName);
    //宿主当前使用的 ABI 记录
    String abi=Build.CPU_ABI;
    // Build.CPU_ABI is stored as reported.
    deviceParams.put(decrypt_string.decrypt(new int[]{22723, 160, 179, 182, 156, 162, 161, 170}),abi);
    String appLogId=AppLogId.getAppLogId();
    deviceParams.put(decrypt_string.decrypt(new int[]{13540, 139, 133, 141, 128}),appLogId);
    return deviceParams;
  }

  /**
   * Maps ad type numbers to the enter method: 5 gives LIVE_CARD, 7, 8 and 9 give LIVE_CELL, and
   * any other value, such as 6, gives NO_VALUE.
   */
  public static EnterMethod toEnterMethod(int adType) {
    if (adType == 5) {
      return EnterMethod.LIVE_CARD;
    }
    if (adType == 7 || adType == 8 || adType == 9) {
      return EnterMethod.LIVE_CELL;
    }
    return EnterMethod.NO_VALUE;
  }

  /**
   * Maps each of the types 7, 8, 5 and 9 to its own enter-from-merge value, and all other types
   * give NO_VALUE. Together with toEnterMethod, type 5 yields AD_UNION_FEED with LIVE_CARD and
   * type 9 yields AD_UNION_DRAW with LIVE_CELL.
   */
  public static EnterFromMerge toEnterFromMerge(int adType) {
    if (adType == 7) {
      return EnterFromMerge.AD_UNION_EXCITATION;
    }
    if (adType == 8) {
      return EnterFromMerge.AD_UNION_INSERT;
    }
    if (adType == 5) {
      return EnterFromMerge.AD_UNION_FEED;
    }
    if (adType == 9) {
      return EnterFromMerge.AD_UNION_DRAW;
    }
    return EnterFromMerge.NO_VALUE;
  }

  /**
   * True only when the live metrics setting is on, ad is non-null and the ad is a live ad; the
   * setting is checked first, and a null ad never reaches isLive.
   */
  public static boolean canReportMetrics(AdData ad) {
    return SdkSettings.getInstance().isLiveMetricsEnabled() && ad != null && ad.isLive();
  }

  /**
   * Returns early on a null ad or when canReportMetrics fails.
   */
  public static void reportTrackingUrls(AdData ad) {
    if (ad == null) return;
    if (!canReportMetrics(ad)) return;
    String startUrl = LiveAdHelper.getStartUrl(ad);
    String endUrl = LiveAdHelper.getEndUrl(ad);
    // The start and end URLs are sent independently, and an empty one is skipped without affecting
    // the other.
    if (!TextUtils.isEmpty(startUrl)) {
      UrlRequest startRequest = NetClientHolder.getInstance().getNetClient().getRequestApi();
      startRequest.setUrl(startUrl);
      // enqueue sends asynchronously; both callbacks are empty, so the response and any
      // IOException are dropped and nothing is retried.
      startRequest.enqueue(new NetCallback() {
        @Override
        @ATSMethod(1)
        public void onResponse(BaseRequest request, NetResponse response) {

        }

        @Override
        @ATSMethod(2)
        public void onFailure(BaseRequest request, java.io.IOException e) {

        }
      });
    }
    if (!TextUtils.isEmpty(endUrl)) {
      UrlRequest endRequest = NetClientHolder.getInstance().getNetClient().getRequestApi();
      endRequest.setUrl(endUrl);
      // Same handling as the start request: any result or failure is ignored.
      endRequest.enqueue(new NetCallback() {
        @Override
        @ATSMethod(1)
        public void onResponse(BaseRequest request, NetResponse response) {

        }

        @Override
        @ATSMethod(2)
        public void onFailure(BaseRequest request, java.io.IOException e) {

        }
      });
    }
  }

  /**
   * Builds a marker string describing root status, followed by the build's incremental version.
   */
  private static String getRootState() {
    StringBuilder sb = new StringBuilder();
    try {
      // The checks run in order and only the first match adds its mark; the su path probe runs
      // only when both detector checks return false.
      if (RootDetector.isRootedByPrimaryCheck()) {
        String primaryMark = decrypt_string.decrypt(new int[]{33695, 210, 214, 202, 214, 178});
        sb.append(primaryMark);
      } else if (RootDetector.isRootedBySecondaryCheck()) {
        String secondaryMark = decrypt_string.decrypt(new int[]{9901, 235, 225, 244, 224, 232, 128});
        sb.append(secondaryMark);
      } else {
        String su = RootDetector.findSuPath();
        // The access check is given whatever findSuPath returned, even an empty path.
        if (RootDetector.isSuAccessible(su)) {
          String accessMark = decrypt_string.decrypt(new int[]{41232, 85, 93, 69, 89, 61});
          sb.append(accessMark);
        }
        // A found su path is appended with a separator after it, following any access mark.
        if (!TextUtils.isEmpty(su)) {
          sb.append(su);
          String separator = decrypt_string.decrypt(new int[]{16209, 124});
          sb.append(separator);
        }
      }
      // The incremental build string is appended in every branch.
      sb.append(Build.VERSION.INCREMENTAL);
    } catch (Throwable e) {
      //ignore
    }
    // If any step throws, the text gathered so far is returned, which may be empty.
    return sb.toString();
  }

  /**
   * Gives whole hours of the zone's standard offset, without daylight saving.
   */
  private static int getTimeZoneOffsetHours() {
    TimeZone tz = TimeZone.getDefault();
    // Integer division truncates toward zero: UTC+5:30 is 19800000 ms and gives 5, and UTC-3:30
    // gives -3.
    int offset = tz.getRawOffset() / (60 * 60 * 1000);
    // Results are clamped to the range -12 to 12, so a zone at UTC+14 reports 12.
    if (offset < -12) {
      offset = -12;
    } else if (offset > 12) {
      offset = 12;
    }
    return offset;
  }

  /**
   * Matches only the exact dpi values 120, 240, 320, 480 and 640; any other value, such as 160 or
   * 213, keeps the default name set on the first line.
   */
  private static String getDensityName(int dpi) {
    String densityName = decrypt_string.decrypt(new int[]{56215, 250, 243, 231, 254});
    switch (dpi) {
      case 120:
        densityName = decrypt_string.decrypt(new int[]{19880, 196, 204, 216, 193});
        break;
      case 240:
        densityName = decrypt_string.decrypt(new int[]{20282, 82, 94, 74, 83});
        break;
      case 320:
        densityName = decrypt_string.decrypt(new int[]{53474, 154, 138, 134, 146, 139});
        break;
      case 480:
        densityName = decrypt_string.decrypt(new int[]{42665, 209, 209, 193, 205, 217, 192});
        break;
      case 640:
        densityName = decrypt_string.decrypt(new int[]{6171, 99, 99, 99, 115, 127, 107, 114});
        break;
    }
    return densityName;
  }
}
