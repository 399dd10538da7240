/*
 * Holds one process-wide ad configuration and keeps it current. On first use it parses stored text
 * into an AdConfig, then asks a server for a newer one. requestConfig lets only one request run at
 * a time and skips the call until the config's timeout has passed since the last parsed reply,
 * unless forced. A reply with result code 0 replaces configData and saves it on an IO thread;
 * failed replies clear the in-flight flag and schedule delayed retries from a shared counter.
 * findItemById, getConfigMap and isPosIdValid all read the current configData, and in poll mode
 * requests wait for PollManager and use poll-specific URLs and body fields.
 */
package com.qq.e.comm.plugin.mediation.cache;

import com.qq.e.comm.plugin.http.Method;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.charset.DefaultCharset;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.identity.provider.AppIdProvider;
import com.qq.e.comm.plugin.deviceid.DeviceIdProvider;
import com.qq.e.comm.plugin.config.AdConfig;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.config.AdPosition;
import com.qq.e.comm.plugin.network.HttpCallback;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.TaskExecutor;
import com.qq.e.comm.plugin.http.BaseRequest;
import com.qq.e.comm.plugin.http.BodyRequest;
import com.qq.e.comm.plugin.network.http.EncryptedRequest;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.e.comm.plugin.poll.PollManager;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.ads.comm.plugin.util.AppUtil;
import com.qq.ads.comm.plugin.util.CompatUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.Md5Util;
import com.qq.ads.comm.plugin.util.PluginUtil;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; every caller shares the config, the retry budget and the in-flight
 * flag below.
 */
public class ConfigManager {
  /**
   * volatile is what makes the double-checked locking in getInstance publish a fully built
   * instance to other threads.
   */
  private static volatile ConfigManager instance;
  /**
   * Replaced as a whole by parseConfig, often from a network callback thread; volatile lets reader
   * threads see the new object without locking.
   */
  private volatile AdConfig configData;
  /**
   * Shared retry budget that is set only in the constructor and never refilled, so it caps retries
   * over the instance's lifetime. With the default 2, getAndDecrement returns 2 and then 1,
   * allowing two retries; the next failure reads 0 and stops.
   */
  private AtomicInteger retryCount;
  private Context appContext;
  /**
   * Set only inside the synchronized block of requestConfig and cleared by the HTTP callbacks, so
   * a second call made while a request is in flight returns at once.
   */
  private boolean requesting;
  private int retryIntervalMs;
  /**
   * Holds the SystemClock.elapsedRealtime value of the last reply that parsed; it starts at 0, so
   * the first gap equals the time since boot.
   */
  private long lastRequestTime;

  private ConfigManager(Context context) {
    // Keeping the application context rather than the caller's avoids holding a short-lived
    // context for the singleton's lifetime.
    appContext = context.getApplicationContext();
    if (!CompatUtil.isSupportedVersion()) {
      // On an unsupported version configData stays null and no request is made, so requestConfig
      // returns early and isPosIdValid returns false.
      return;
    }

    String configText = ContextFileStore.readStoredText(context);
    // Empty or missing stored text falls back to an empty JSON object, so on supported versions
    // configData is never null after construction.
    if (!TextUtils.isEmpty(configText)) {
      try {
        parseConfig(new JSONObject(configText));
      } catch (Exception e) {
        Logger.logException(
                decrypt_string.decrypt(new int[]{23806, 138, 150, 140, 145, 137, 222, 155, 134, 157, 155, 142, 138, 151, 145, 144}), e);
        // Stored text that fails to parse is logged and replaced by defaults rather than aborting
        // construction.
        parseConfig(new JSONObject());
      }
    } else {
      parseConfig(new JSONObject());
    }
    // The helper value is read in seconds; for example, the default 30 becomes 30000 ms between
    // retries.
    retryIntervalMs =
            PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{29740, 64, 75, 115, 79, 74, 94, 88, 67}), 30) * 1000;
    retryCount =
            new AtomicInteger(PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{23277, 129, 138, 178, 142, 139, 159, 153, 158}), 2));
    // A non-forced refresh, so it only goes to the network if the config's timeout has elapsed
    // since lastRequestTime.
    refresh(false);
  }

  /**
   * The context is used only by the call that creates the instance; later calls ignore it.
   */
  public static ConfigManager getInstance(Context context) {
    if (instance == null) {
      synchronized (ConfigManager.class) {
        if (instance == null) {
          instance = new ConfigManager(context);
        }
      }
    }
    return instance;
  }

  public void parseConfig(JSONObject configJson) {
    configJson.toString();
    // A single reference assignment, so readers see either the old config or the new one, never a
    // mix.
    configData = new AdConfig(configJson);
  }

  public void refresh(final boolean foreceRefresh) {
    // In poll mode the request waits for PollManager's completion callback; otherwise it goes out
    // at once. Either way the encrypted request form is used.
    if (DeviceUtil.isPollEnabled()) {
      PollManager.getInstance().addListener(new PollManager.Callback() {
        @Override
        public void onComplete() {
          requestConfig(foreceRefresh, true);
        }
      });
    } else {
      requestConfig(foreceRefresh, true);
    }
  }

  private void requestConfig(final boolean force, final boolean needEncrypt) {
    // The check-and-set of requesting and the timeout test happen under one lock so that two
    // threads cannot both start a request.
    synchronized (ConfigManager.this) {
      if (requesting || configData == null) {
        return;
      }
      long timeGap = SystemClock.elapsedRealtime() - lastRequestTime;
      // Example: with a timeout of 600000, a lastRequestTime of 1000 and a current time of 400000,
      // the gap of 399000 is not greater, so the call returns unless force is true.
      if (timeGap > configData.getTimeout() || force) {
        requesting = true;
      } else {
        return;
      }
    }

    StatReporter.report(1231001, null);
    HttpCallback httpCallback = new HttpCallback() {
      @Override
      public void onSuccess(HttpRequest request, HttpResponse response) {
        final String RET = decrypt_string.decrypt(new int[]{33159, 228, 232, 227, 226});
        String content;
        try {
          int code = response.getStatusCode();
          // A non-200 status and an empty body are both treated as failures and reported under
          // different codes; readString can also throw, which the catch below handles the same
          // way.
          if ((200 != code) || TextUtils.isEmpty(content = response.readString())) {
            if (200 != code) {
              StatReporter.report(70022, null);
            } else {
              StatReporter.report(70032, null);
            }
            // Cleared before retryRequest, because requestConfig returns immediately while
            // requesting is still true.
            requesting = false;
            retryRequest(force, needEncrypt);
            return;
          }
        } catch (Exception e) {
          Logger.logException(decrypt_string.decrypt(new int[]{42953, 189, 161, 187, 166, 190, 233, 172, 177, 170, 172, 185, 189, 160, 166, 167}),
                  e);
          requesting = false;
          retryRequest(force, needEncrypt);
          return;
        }
        try {
          JSONObject json = new JSONObject(content);
          // If the reply has no such integer, getInt throws; the catch below logs it, clears the
          // flag and does not retry or update lastRequestTime.
          final int ret = json.getInt(RET);
          // Long responses are logged in chunks of 4000 characters
          if (!TextUtils.isEmpty(content) && content.length() > 4000) {
            int length = content.length();
            int line = length / 4000;
            for (int i = 0; i <= line; i++) {
              Logger.logArgs(decrypt_string.decrypt(new int[]{9371, 214, 254, 255, 242, 250, 239, 242, 244, 245, 187, 248, 244, 245, 253, 242, 252,
                      187, 253, 254, 239, 248, 243, 187, 248, 244, 245, 253, 242, 252, 161, 187, 235, 250, 233, 239, 187}) + i +
                      decrypt_string.decrypt(new int[]{18608, 144}) +
                      content.substring(i * 4000, Math.min((i + 1) * 4000, content.length())), new Object[0]);
            }
          } else {
            Logger.logArgs(decrypt_string.decrypt(new int[]{31310, 3, 43, 42, 39, 47, 58, 39, 33, 32, 110, 45, 33, 32, 40, 39, 41, 110, 40, 43, 58,
                    45, 38, 110, 45, 33, 32, 40, 39, 41, 116, 110}) + content, new Object[0]);
          }
          ReportParams params = new ReportParams();
          params.put(RET, Integer.valueOf(ret));
          StatReporter.reportDetailed(1231002, null, null, null, params);
          // Code 0 with a data object replaces and persists the config; code 0 without one keeps
          // the current config but still counts as a completed request.
          if (ret == 0) {
            JSONObject configJson = json.optJSONObject(decrypt_string.decrypt(new int[]{64899, 231, 226, 247, 226}));
            if (configJson != null) {
              parseConfig(configJson);
              String configJsonStr = configJson.toString();
              saveConfigAsync(configJsonStr);
            }
          } else if (ret == 110) {
            // Result code 110 reinitialises PollManager instead of changing the config.
            PollManager.getInstance().init();
          }
          // Updated only after a reply parses, so failed attempts do not push back the next
          // allowed non-forced request.
          lastRequestTime = SystemClock.elapsedRealtime();
        } catch (JSONException e) {
          Logger.logException(decrypt_string.decrypt(new int[]{36757, 225, 253, 231, 250, 226, 181, 223, 198, 218, 219, 208, 237, 246, 240, 229, 225, 252, 250, 251}), e);
        }
        requesting = false;
      }

      @Override
      public void handleError(HttpRequest request, Exception e) {
        // Cleared before retrying, for the same reason as in onSuccess.
        requesting = false;
        Logger.logException(decrypt_string.decrypt(new int[]{13029, 168, 128, 129, 140, 132, 145, 140, 138, 139, 197, 134, 138, 139, 131, 140, 130, 197, 131, 128, 145, 134, 141, 197, 128, 151, 151, 138, 151}), e);
        retryRequest(force, needEncrypt);
      }

    };

    BaseRequest request;
    // The same flag selects the URL, the body's encrypted field and the request type: a plain POST
    // BodyRequest or an EncryptedRequest.
    if (!needEncrypt) {
      request = new BodyRequest(
              buildRequestUrl(false),
              Method.POST, buildRequestBody(force, false).getBytes(DefaultCharset.a));
    } else {
      request = new EncryptedRequest(
              buildRequestUrl(true), buildRequestBody(force, true).getBytes(DefaultCharset.a));
    }

    Logger.logArgs(decrypt_string.decrypt(new int[]{64216, 191, 188, 172, 135, 172, 185, 191, 135, 182, 189, 172}), Logger.describe(request));
    // Runs asynchronously, so requesting stays true until one of the callbacks above clears it.
    TaskExecutor.getInstance()
            .execute(request, RequestExecutor.RequestPriority.DEFAULT, httpCallback);
  }

  private boolean isMediationToolEnabled() {
    return GlobalSetting.isEnableMediationTool();
  }

  /**
   * Without poll mode it returns one of two fixed URLs. In poll mode it takes a template and swaps
   * a placeholder token for PollManager's device id; both branches read that id the same way.
   */
  private String buildRequestUrl(boolean encrypted) {
    String url;
    if (!DeviceUtil.isPollEnabled()) {
      if (encrypted) {
        url = decrypt_string.decrypt(new int[]{33505, 137, 149, 149, 145, 146, 219, 206, 206, 146, 133, 138, 207, 132, 207, 144, 144, 207, 130, 142, 140, 206, 140, 132, 133, 136, 128, 149, 136, 142, 143, 222, 151, 132, 147, 146, 136, 142, 143, 220, 208});
      } else {
        url = decrypt_string.decrypt(new int[]{19370, 194, 222, 222, 218, 217, 144, 133, 133, 217, 206, 193, 132, 207, 132, 219, 219, 132, 201, 197, 199, 133, 199, 207, 206, 195, 203, 222, 195, 197, 196, 149, 220, 207, 216, 217, 195, 197, 196, 151, 152});
      }
      return url;
    }
    String deviceId;
    if (encrypted) {
      deviceId = PollManager.getInstance().getDeviceId();
      url = decrypt_string.decrypt(new int[]{27366, 157, 130, 137, 139, 135, 143, 136, 155, 201, 139, 131, 130, 143, 135, 146, 143, 137, 136, 217, 144, 131, 148, 149, 143, 137, 136, 219, 215});
    } else {
      deviceId = PollManager.getInstance().getDeviceId();
      url = decrypt_string.decrypt(new int[]{20630, 237, 242, 249, 251, 247, 255, 248, 235, 185, 251, 243, 242, 255, 247, 226, 255, 249, 248, 169, 224, 243, 228, 229, 255, 249, 248, 171, 164});
    }
    url = url.replace(decrypt_string.decrypt(new int[]{14158, 53, 42, 33, 35, 47, 39, 32, 51}), deviceId);
    return url;
  }

  /**
   * Builds the JSON request body. In poll mode it sends a hashed app token and PollManager's extra
   * parameter in place of the app id, and it flags whether the request is encrypted.
   */
  private String buildRequestBody(boolean forceRefresh, boolean encrypted) {
    JSONObject body = new JSONObject();
    try {
      body.put(decrypt_string.decrypt(new int[]{27597, 172, 189, 189, 146, 164, 169}),
              PluginManager.getInstance().getLoader().getMediaId());
      body.put(decrypt_string.decrypt(new int[]{39295, 12, 27, 20, 32, 9, 26, 13}),
              DeviceUtil.getClientVersion());
      body.put(decrypt_string.decrypt(new int[]{63357, 13, 17, 8, 26, 20, 19, 34, 11, 24, 15}),
              String.valueOf(PluginManager.getInstance().getConfig().getVersionCode()));
      String appId = AppIdProvider.get(
              PluginManager.getInstance().getAppContext());
      Pair deviceAndroidId = PluginUtil.getDeviceInfoPair();
      if (DeviceUtil.isPollEnabled()) {
        body.put(decrypt_string.decrypt(new int[]{49295, 232, 238, 230, 235}), Md5Util.md5String(AppUtil.getAppToken()));
      } else {
        body.put(decrypt_string.decrypt(new int[]{13233, 213, 212, 199, 216, 210, 212, 238, 216, 213}),
                appId);
      }
      body.put(decrypt_string.decrypt(new int[]{20446, 191, 174, 174, 129, 168, 187, 172, 129, 176, 191, 179, 187}), PluginManager.getInstance().getLoader().getAppName());
      if (DeviceUtil.isPollEnabled()) {
        body.put(decrypt_string.decrypt(new int[]{29911, 165, 178, 176, 190, 184, 185}),
                PollManager.getInstance().getExtraParam());
      }
      // The device info pair can be null, and then both of its fields are left out.
      if (deviceAndroidId != null) {
        body.put(decrypt_string.decrypt(new int[]{22107, 47, 58, 50, 63}), deviceAndroidId.first);
        body.put(decrypt_string.decrypt(new int[]{989, 178, 188, 180, 185}),
                deviceAndroidId.second);
      }
      body.put(decrypt_string.decrypt(new int[]{55289, 152, 151, 157, 139, 150, 144, 157, 166, 144, 157}), DeviceIdProvider.getInstance().getHashedId(PluginManager.getInstance()
              .getAppContext()));
      body.put(decrypt_string.decrypt(new int[]{7095, 210, 217, 212, 197, 206, 199, 195}), encrypted ? 1 : 0);
      // A forced refresh sends a constant in place of the stored config version; otherwise it
      // echoes configData's version.
      String configVersion = forceRefresh ? decrypt_string.decrypt(new int[]{32079}) : configData.getVersion();
      body.put(decrypt_string.decrypt(new int[]{48927, 124, 112, 113, 121, 118, 120, 64, 105, 122, 109, 108, 118, 112, 113}), configVersion);
      String ab = configData.getTag();
      // The tag is sent only when configData has a non-empty one.
      if (!TextUtils.isEmpty(ab)) {
        body.put(decrypt_string.decrypt(new int[]{58739, 0, 6, 26, 23}), ab);
      }
      body.put(decrypt_string.decrypt(new int[]{39954, 98, 96, 125, 102, 125, 113, 125, 126, 77, 100, 119, 96, 97, 123, 125, 124}), 2);
      body.put(decrypt_string.decrypt(new int[]{22677, 250, 230}), 2);
      Logger.logArgs(decrypt_string.decrypt(new int[]{2959, 194, 234, 235, 230, 238, 251, 230, 224, 225, 175, 253, 234, 254, 250, 234, 252, 251, 181, 175}) + body, new Object[0]);
    } catch (JSONException e) {
      Logger.logException(decrypt_string.decrypt(new int[]{17394, 134, 154, 128, 157, 133, 210, 184, 161, 189, 188, 183, 138, 145, 151, 130, 134, 155, 157, 156}), e);
    }
    return body.toString();
  }

  /**
   * Writes a readable summary only when the mediation tool setting is on: a timestamp, then each
   * position with its items' name, placement, priority and package. Positions or items that are
   * null or empty produce empty arrays.
   */
  private void saveSnapshot() {
    if (!isMediationToolEnabled()) {
      return;
    }
    if (configData == null) {
      return;
    }
    JSONObject json = new JSONObject();
    try {
      json.put(decrypt_string.decrypt(new int[]{3204, 241, 244, 224, 229, 240, 225, 208, 237, 233, 225}), System.currentTimeMillis());
      List<AdPosition> list = configData.getPositions();
      JSONArray positionArray = new JSONArray();
      if (list != null && list.size() > 0) {
        for (AdPosition position : list) {
          JSONObject jsonPosition = new JSONObject();
          jsonPosition.put(decrypt_string.decrypt(new int[]{35858, 98, 122, 107, 66, 125, 97, 91, 118}), position.getName());
          List<AdItem> items = position.getItems();
          JSONArray itemsArray = new JSONArray();
          if (items != null && items.size() > 0) {
            for (AdItem item : items) {
              JSONObject jsonItem = new JSONObject();
              jsonItem.put(decrypt_string.decrypt(new int[]{55478, 216, 215, 219, 211}), item.getName());
              jsonItem.put(decrypt_string.decrypt(new int[]{47425, 49, 46, 50, 8, 37}), item.getPlacement());
              jsonItem.put(decrypt_string.decrypt(new int[]{55576, 125, 96, 108}), item.getPriority());
              jsonItem.put(decrypt_string.decrypt(new int[]{27311, 204, 195, 206, 220, 220, 225, 206, 194, 202}), item.getPackageName());
              itemsArray.put(jsonItem);
            }
          }
          jsonPosition.put(decrypt_string.decrypt(new int[]{13077, 123, 112, 97, 98, 122, 103, 126}), itemsArray);
          positionArray.put(jsonPosition);
        }
      }
      json.put(decrypt_string.decrypt(new int[]{34753, 173, 160, 184, 164, 179, 130, 174, 175, 167, 168, 166, 178}), positionArray);
      ContextFileStore.saveText(appContext, json.toString());
    } catch (JSONException e) {
      Logger.logException(
              decrypt_string.decrypt(new int[]{52894, 234, 246, 236, 241, 233, 190, 212, 205, 209, 208, 219, 230, 253, 251, 238, 234, 247, 241, 240}), e);
    }
  }

  private void saveConfigAsync(final String configJsonStr) {
    ThreadPools.ioExecutor.execute(new Runnable() {
      @Override
      public void run() {
        // The encoded config is written first and then the snapshot, on the IO executor so the
        // network callback does not block on file writes.
        ContextFileStore.saveEncodedText(appContext, configJsonStr);
        saveSnapshot();
      }
    });
  }

  private void retryRequest(final boolean force, final boolean needEncrypt) {
    // Reported on every failure, including ones that find the retry budget already used up.
    StatReporter.report(1231003, null);
    // The budget is checked and decremented in one atomic step, so concurrent failures cannot both
    // take the last retry.
    if (retryCount.getAndDecrement() > 0) {
      ThreadUtil.runDelayed(new Runnable() {

        @Override
        public void run() {
          requestConfig(force, needEncrypt);
        }
      }, retryIntervalMs);
    }
  }

  public AdPosition findItemById(String posId) {
    // Reads configData once into a local, so a replacement during the loop cannot change which
    // config is searched.
    AdConfig config = configData;
    // An empty id or a missing config returns null; otherwise the first position whose name equals
    // posId wins.
    if (!TextUtils.isEmpty(posId) && config != null) {
      List<AdPosition> list = config.getPositions();
      if (list != null && list.size() > 0) {
        for (AdPosition item : list) {
          if (TextUtils.equals(posId, item.getName())) {
            return item;
          }
        }
      }
    }
    return null;
  }

  public HashMap<String, String> getConfigMap() {
    if (configData != null) {
      // Returns the config's own lookup map; when there is no config, a new empty map is returned
      // instead of null.
      return configData.getLookup();
    }
    return new HashMap<String, String>();
  }

  public boolean isPosIdValid(String posId) {
    // In poll mode a disabled PollManager rejects every id before any reporting happens.
    if (DeviceUtil.isPollEnabled() && !PollManager.getInstance().isEnabled()) {
      return false;
    }
    boolean isLengthValid = CompatUtil.isValidLength(posId);
    ReportContext reportContext = new ReportContext();
    reportContext.setPosId(posId);
    // Statistics are reported only for ids that pass the length check, but validity is decided
    // only by whether the id is found in the current config.
    if (isLengthValid) {
      StatReporter.report(1231004, reportContext);
    }
    if (configData == null) {
      if (isLengthValid) {
        StatReporter.report(1231005, reportContext);
      }
      return false;
    }

    boolean isPosIdIdValid = findItemById(posId) != null;

    if (isLengthValid && !isPosIdIdValid) {
      StatReporter.report(1231011, reportContext);
    }
    return isPosIdIdValid;
  }
}
