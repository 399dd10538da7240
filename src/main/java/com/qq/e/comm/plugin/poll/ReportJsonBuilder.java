/*
 * Assembles JSON objects describing the host app, scene, environment, device and request
 * parameters, reading from objects held by PluginManager and from DeviceUtil and NetworkUtil. Each
 * builder creates a fresh JSONObject and fills it with putOpt, which skips null values, so a
 * getter returning null leaves its key out. buildReportJson nests the scene, environment and
 * request objects under the app-info object. ReportSender.buildEventJson calls the same builders
 * one by one and adds the app-ad and device objects. Builders return an empty object for a null
 * argument, except buildRequestParams, which does not check its argument.
 */
package com.qq.e.comm.plugin.poll;

import com.qq.e.comm.plugin.cache.ConfigManager;
import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.device.HostAppInfo;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.core.refresh.PluginStartInfo;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.NetworkUtil;
import com.qq.ads.comm.plugin.util.PluginUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportJsonBuilder {

  /**
   * 构建 报告Json
   */
  public static JSONObject buildReportJson() throws JSONException {
    // The app-info object is the root, so its keys sit at top level and the other three objects
    // hang beneath it. A null getConfig() result throws NullPointerException inside
    // buildRequestParams, while the other three builders accept null.
    PluginManager manager = PluginManager.getInstance();
    JSONObject jsonObject;
    JSONObject jsonObjectSub;
    jsonObject = buildAppInfo(manager.getHelper());
    jsonObjectSub = buildSceneInfo(manager.getLoader());
    jsonObject.put(decrypt_string.decrypt(new int[]{37985, 0, 17, 17}), jsonObjectSub);
    jsonObjectSub = buildEnvInfo(manager.getStore());
    jsonObject.put(decrypt_string.decrypt(new int[]{22622, 61}), jsonObjectSub);
    jsonObjectSub = buildRequestParams(manager.getConfig());
    jsonObject.put(decrypt_string.decrypt(new int[]{28015, 28, 11, 4}), jsonObjectSub);
    return jsonObject;
  }

  /**
   * Mixes device readings from DeviceUtil with the ad type from adRequestInfo. adRequestInfo must
   * be non-null because getAdType is called without a check.
   */
  public static JSONObject buildRequestParams(PluginStartInfo adRequestInfo)
    throws JSONException {
    JSONObject jsonObject = new JSONObject();
    String eqm = DeviceUtil.getEqm();
    jsonObject.putOpt(decrypt_string.decrypt(new int[]{21305, 74, 93, 82, 79}), eqm);
    Integer adType = adRequestInfo.getAdType();
    jsonObject.putOpt(decrypt_string.decrypt(new int[]{13976, 232, 238}), adType);
    String brand = DeviceUtil.getBrand();
    jsonObject.putOpt(decrypt_string.decrypt(new int[]{41589, 6, 17, 30, 42, 6, 1}), brand);
    String model = DeviceUtil.getModel();
    jsonObject.putOpt(decrypt_string.decrypt(new int[]{19979, 120, 111, 96, 84, 104, 101, 103}), model);
    // macType and osAndroidId are added only when DeviceUtil returns a non-empty string. Each
    // getter is called twice, once for the test and once for the value.
    if (!TextUtils.isEmpty(DeviceUtil.getMacType())) {
      String macType = DeviceUtil.getMacType();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{16381, 142, 153, 150, 162, 152, 133, 204}), macType);
    }
    if (!TextUtils.isEmpty(DeviceUtil.getOsAndroidId())) {
      String osAndroidId = DeviceUtil.getOsAndroidId();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{7972, 87, 64, 79, 123, 65, 92, 22}), osAndroidId);
    }
    // platform is the fixed Integer 1 on every call.
    Integer platform = 1;
    jsonObject.putOpt(decrypt_string.decrypt(new int[]{16082, 161, 182, 185, 141, 162, 166}), platform);
    return jsonObject;
  }

  /**
   * 将APP的内容装配进JSONBody
   */
  public static JSONObject buildAppInfo(ConfigManager configManager)
    throws JSONException {
    JSONObject jsonObject = new JSONObject();
    // A null configManager yields an empty object, and callers then use that empty object as their
    // root.
    if (configManager != null){
      String version = configManager.getCachedConfig();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{43160, 235, 237, 241, 252}), version);
      String appId = configManager.getAppKey();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{58371, 112, 106, 103}), appId);
    }
    return jsonObject;
  }

  /**
   * 将APP的内容装配进JSONBody
   */
  public static JSONObject buildAppAdInfo(ConfigManager configManager,
      PluginStartInfo adRequestInfo) throws JSONException {
    JSONObject jsonObject = new JSONObject();
    // The two sources are checked on their own: if only adRequestInfo is null, the object still
    // holds the two name keys, and the reverse also holds.
    if (configManager != null) {
      String appPackageName = configManager.getName();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{29384, 169, 184, 184}), appPackageName);
      String appName = configManager.getRemoteName();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{5848, 171, 188, 179}), appName);
    }
    if (adRequestInfo != null) {
      String posId = adRequestInfo.getPosId();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{12734, 212, 223, 204}), posId);
      Integer adType = adRequestInfo.getAdType();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{38236, 44, 48, 41, 59, 53, 50, 3, 42, 57, 46, 47, 53, 51, 50}), adType);
    }
    return jsonObject;
  }

  public static JSONObject buildSceneInfo(HostAppInfo adInfo) throws JSONException {
    JSONObject jsonObject = new JSONObject();
    // Copies four strings from HostAppInfo; a null adInfo gives an empty object.
    if (adInfo != null) {
      String id = adInfo.getId();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{58929, 80, 95}), id);
      String type = adInfo.getType();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{7481, 88, 73, 73, 82, 92, 64}), type);
      String source = adInfo.getAdSource();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{422, 199, 214, 214, 208}), source);
      String position = adInfo.getAdPosition();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{64796, 125, 108, 108, 114}), position);
    }
    return jsonObject;
  }

  public static JSONObject buildEnvInfo(DeviceInfo deviceInfo) throws JSONException {
    JSONObject jsonObject = new JSONObject();
    if (deviceInfo != null) {
      String orientation = deviceInfo.getOrientationName();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{24141, 62, 34}), orientation);
      String platform = deviceInfo.getPlatformName();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{56291, 135, 141}), platform);
      // The network type comes from NetworkUtil, not deviceInfo, and is added only when non-empty.
      String network = NetworkUtil.getNetworkTypeString();
      if (!TextUtils.isEmpty(network)) {
        jsonObject.putOpt(decrypt_string.decrypt(new int[]{49135, 140, 138, 131, 131, 176, 129, 142, 155, 134, 153, 138}), network);
      }

      // Native-map entries are copied last, so a key equal to one of the fixed keys above replaces
      // that value. Entries with a null key or value are skipped by putOpt.
      for (Map.Entry<String, String> entry : deviceInfo.getNativeMap().entrySet()) {
        jsonObject.putOpt(entry.getKey(), entry.getValue());
      }
    }
    return jsonObject;
  }

  public static JSONObject buildDeviceInfo(DeviceInfo deviceInfo) throws JSONException {
    JSONObject jsonObject = new JSONObject();
    if (deviceInfo != null) {
      // The local named macType holds getNativeValue(), not a DeviceUtil reading.
      String macType = deviceInfo.getNativeValue();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{63109, 225, 236, 225}), macType);
      String model = deviceInfo.model;
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{20547, 46, 39}), model);
      String systemLanguage = deviceInfo.getLanguage();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{4149, 89, 82}), systemLanguage);
      Integer screenWidth = deviceInfo.getScreenWidth();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{38018, 245}), screenWidth);
      Integer screenHeight = deviceInfo.getScreenHeight();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{4991, 23}), screenHeight);
      Integer dpi = deviceInfo.getDpi();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{61350, 194, 194}), dpi);
      Integer sdkInt = deviceInfo.getSdkInt();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{63515, 122, 107, 114, 119}), sdkInt);
      // The value here is a constant string, identical for every device.
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{50421, 154, 134}), decrypt_string.decrypt(new int[]{59803, 250, 245, 255, 233, 244, 242, 255}));
      String operator = deviceInfo.getOperator();
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{43256, 151, 136}), operator);
      // The manufacturer is read straight from android.os.Build rather than from deviceInfo.
      jsonObject.putOpt(decrypt_string.decrypt(new int[]{31814, 43, 32}), Build.MANUFACTURER);
      // The filled object is passed with a label string to PluginUtil.reportJson before it is
      // returned. This happens only when deviceInfo is non-null.
      PluginUtil.reportJson(jsonObject, decrypt_string.decrypt(new int[]{20833, 78, 13, 0, 20, 15, 2, 9}));
    }
    return jsonObject;
  }
}
