/*
 * Sends one report per process of app, device, scene, environment and request data built by
 * ReportJsonBuilder, then records the outcome through StatReporter. report() gathers the inputs
 * from PluginManager, and reportOnce lets only the first call through. sendReport builds the body,
 * picks an endpoint and queues a POST on TaskExecutor. Its handler turns each outcome into a
 * result code for onReportResult. A response whose ret field is 0 is handed to
 * PollManager.onConfigLoaded. Any non-zero code calls PollManager.setEnabled(true).
 */
package com.qq.e.comm.plugin.poll;

import com.qq.e.comm.plugin.cache.ConfigManager;
import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.cache.ConfigManager;
import com.qq.e.comm.plugin.device.HostAppInfo;
import com.qq.e.comm.plugin.device.DeviceInfo;
import com.qq.e.comm.plugin.core.refresh.PluginStartInfo;
import com.qq.e.comm.plugin.network.NetworkErrorHandler;
import com.qq.e.comm.plugin.network.RequestExecutor;
import com.qq.e.comm.plugin.network.TaskExecutor;
import com.qq.e.comm.plugin.http.BodyRequest;
import com.qq.e.comm.plugin.http.Method;
import com.qq.e.comm.plugin.http.HttpRequest;
import com.qq.e.comm.plugin.http.HttpResponse;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.DeviceUtil;
import com.qq.e.comm.util.GDTLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * sdk 上报数据
 */
public class ReportSender {

  /**
   * Static, so it is computed once at class load from PollManager's device id plus a suffix;
   * PollManager must be usable by then. Used only in the test environment without a cached config.
   */
  private static final String reportUrl = PollManager.getInstance().getDeviceId() + decrypt_string.decrypt(new int[]{17840, 159, 209, 211, 196, 217, 198, 209, 196, 213});

  /**
   * Test-environment endpoint used when a cached config is present.
   */
  private static final String fallbackReportUrl = PollManager.getInstance().getDeviceId() + decrypt_string.decrypt(new int[]{17995, 100, 39, 42, 62, 37, 40, 35});

  /**
   * Read and written only inside synchronized(this) in reportOnce.
   */
  private volatile Boolean reported = false;

  private static final ReportSender INSTANCE = new ReportSender();

  public static ReportSender getInstance() {
    return INSTANCE;
  }

  private String buildEventJson(ConfigManager configManager, PluginStartInfo adRequestInfo, DeviceInfo deviceInfo, HostAppInfo adInfo, long startNanoTime) {
    JSONObject jsonObject = new JSONObject();

    // If a put throws, the catch only logs and the partly filled object is still serialized. Keys
    // added before the failure stay in it.
    try {
      jsonObject = ReportJsonBuilder.buildAppInfo(configManager);
      jsonObject.put(decrypt_string.decrypt(new int[]{56902, 53, 47, 33}), ReportJsonBuilder.buildAppAdInfo(configManager, adRequestInfo));
      jsonObject.put(decrypt_string.decrypt(new int[]{34844, 120, 121, 106}), ReportJsonBuilder.buildDeviceInfo(deviceInfo));
      jsonObject.put(decrypt_string.decrypt(new int[]{63006, 127, 110, 110}), ReportJsonBuilder.buildSceneInfo(adInfo));
      jsonObject.put(decrypt_string.decrypt(new int[]{34136, 59}), ReportJsonBuilder.buildEnvInfo(deviceInfo));
      jsonObject.put(decrypt_string.decrypt(new int[]{61286, 21, 2, 13}), ReportJsonBuilder.buildRequestParams(adRequestInfo));
      // In the test environment the root also carries PollManager's request URL.
      if (DeviceUtil.isTestEnv()) {
        jsonObject.put(decrypt_string.decrypt(new int[]{26608, 130, 149, 151, 153, 159, 158}), PollManager.getInstance().getRequestUrl());
      }

      JSONObject appInfo = new JSONObject();
      // The elapsed value nests two levels down: root, then appInfo, then event. Long division
      // truncates, so 2,500,000 ns becomes 2 ms.
      JSONObject event = new JSONObject();
      // elapsed time in milliseconds
      event.put(decrypt_string.decrypt(new int[]{42906, 233, 254, 241, 197, 243, 244, 243, 238, 197, 238, 243, 247, 255}), (System.nanoTime() - startNanoTime) / 1000000);
      appInfo.put(decrypt_string.decrypt(new int[]{23329, 81, 68, 83, 71, 78, 83, 76, 64, 79, 66, 68}), event);
      jsonObject.put(decrypt_string.decrypt(new int[]{44510, 188, 183, 164}), appInfo);
    } catch (JSONException e) {
      GDTLogger.d(decrypt_string.decrypt(new int[]{24403, 25, 0, 28, 29, 22, 43, 48, 54, 35, 39, 58, 60, 61, 115, 36, 59, 58, 63, 54, 115, 49, 38, 58, 63, 55, 115, 58, 61, 58, 39, 115, 33, 54, 34}));
    }
    return jsonObject.toString();
  }

  /**
   * Sends the report at most once.
   */
  private void reportOnce(final Context context, final ConfigManager configManager, final PluginStartInfo adRequestInfo, final DeviceInfo deviceInfo, final HostAppInfo adInfo, final long startNanoTime) {
    // The lock makes the check and the set atomic. The flag is set after sendReport returns, but
    // sendReport only queues the request, so a later network failure still counts as reported. If
    // sendReport throws first, for example on a null configManager, the flag stays false and a
    // later call tries again.
    synchronized (this) {
      if (!reported) {
        sendReport(configManager, adRequestInfo, deviceInfo, adInfo, context, startNanoTime);
        reported = true;
      }
    }
  }

  private void sendReport(ConfigManager configManager, PluginStartInfo adRequestInfo, DeviceInfo deviceInfo, HostAppInfo adInfo, Context context, final long startNanoTime) {
    final String eventJson = buildEventJson(configManager, adRequestInfo, deviceInfo, adInfo, startNanoTime);
    GDTLogger.d(decrypt_string.decrypt(new int[]{53839, 35, 46, 58, 33, 44, 39, 111, 61, 42, 62, 58, 42, 60, 59, 117, 111}) + eventJson);
    // Holds the choice in an AtomicBoolean so the anonymous handler can read it, because a
    // captured local must be effectively final.
    final AtomicBoolean useCache = new AtomicBoolean(false);

    // Four cases: test with no cached config uses reportUrl, and test with a cached config uses
    // fallbackReportUrl. Outside test, each case has its own fixed URL. configManager must be
    // non-null here because getCachedConfig is called without a check.
    String uri = DeviceUtil.isTestEnv() ? reportUrl : decrypt_string.decrypt(new int[]{39005, 53, 41, 41, 45, 46, 103, 114, 114, 46, 57, 54, 115, 56, 115, 44, 44, 115, 62, 50, 48, 114, 60, 62, 41, 52, 43, 60, 41, 56});
    if (!TextUtils.isEmpty(configManager.getCachedConfig())) {
      useCache.set(true);
      uri = DeviceUtil.isTestEnv() ? fallbackReportUrl : decrypt_string.decrypt(new int[]{43751, 143, 147, 147, 151, 148, 221, 200, 200, 148, 131, 140, 201, 130, 201, 150, 150, 201, 132, 136, 138, 200, 139, 134, 146, 137, 132, 143});
    }

    NetworkErrorHandler handler = new NetworkErrorHandler() {
      @Override
      public void onFailure(HttpRequest request, int e, Exception ex) {
        // The executor's own int code becomes the result code. A null exception message leaves out
        // the message parameter.
        onReportResult(useCache.get(), e, ex.getMessage());
      }

      @Override
      public void onSuccess(HttpRequest request, HttpResponse response) {
        try {
          // Only HTTP 200 bodies are parsed; any other status reports 3005 with the status
          // appended.
          if (response.getStatusCode() == HttpURLConnection.HTTP_OK) {
            String body = response.readString();

            String resp = decrypt_string.decrypt(new int[]{5155, 98, 96, 119, 106, 117, 102, 113, 102, 112, 115, 108, 109, 112, 102, 25});
            GDTLogger.d(resp + body);
            // An empty body reports 3000 and stops before parsing.
            if (TextUtils.isEmpty(body)) {
              onReportResult(useCache.get(), 3000, decrypt_string.decrypt(new int[]{54413, 255, 232, 254, 253, 226, 227, 254, 232, 173, 232, 224, 253, 249, 244}));
              GDTLogger.d(decrypt_string.decrypt(new int[]{24739, 240, 231, 232, 131, 240, 198, 209, 213, 198, 209, 131, 209, 198, 208, 211, 204, 205, 208, 198, 131, 198, 206, 211, 215, 218, 131, 208, 215, 209, 202, 205, 196, 143, 206, 194, 218, 193, 198, 131, 217, 202, 211, 131, 204, 209, 131, 215, 198, 194, 131, 197, 204, 209, 206, 194, 215, 131, 198, 209, 209, 204, 209}));
              return;

            }

            JSONObject responseJson = new JSONObject(body);
            // A missing or non-numeric ret defaults to -1, which counts as a failure with code
            // 3000.
            int ret = responseJson.optInt(decrypt_string.decrypt(new int[]{48334, 188, 171, 186}), -1);
            if (ret != 0) {
              onReportResult(useCache.get(), 3000, decrypt_string.decrypt(new int[]{27317, 214, 218, 209, 208, 136}) + ret);
              String errorMsg = decrypt_string.decrypt(new int[]{57224, 218, 237, 251, 248, 231, 230, 251, 237, 168, 205, 250, 250, 231, 250, 164, 250, 237, 252, 203, 231, 236, 237, 181}) + ret;
              GDTLogger.d(errorMsg);
              return;
            }
            // ret 0 reports success first, then passes the whole response JSON to PollManager with
            // false.
            onReportResult(useCache.get(), 0, decrypt_string.decrypt(new int[]{52063}));
            PollManager.getInstance().onConfigLoaded(false, responseJson);
          } else {
            onReportResult(useCache.get(), 3005, decrypt_string.decrypt(new int[]{6067, 192, 199, 210, 199, 198, 192, 142}) + response.getStatusCode());
            String errorMsg = decrypt_string.decrypt(new int[]{53194, 153, 142, 129, 234, 185, 175, 184, 188, 175, 184, 234, 184, 175, 185, 186, 165, 164, 185, 175, 234, 169, 165, 174, 175, 234, 175, 184, 184, 165, 184, 234, 189, 162, 163, 166, 175, 234, 166, 171, 191, 164, 169, 162, 234, 165, 184, 234, 171, 169, 190, 163, 188, 171, 190, 175, 230, 169, 165, 174, 175, 240}) + response.getStatusCode();
            GDTLogger.d(errorMsg);
          }
        } catch (IOException e) {
          GDTLogger.d(decrypt_string.decrypt(new int[]{2392, 25, 59, 44, 49, 46, 57, 44, 61, 29, 42, 42, 55, 42}));
          // An IOException while reading the body maps to 3001; a body that is not valid JSON maps
          // to 5001 below.
          onReportResult(useCache.get(), 3001, e.getMessage());
        } catch (JSONException e) {
          onReportResult(useCache.get(), 5001, e.getMessage());
          GDTLogger.d(decrypt_string.decrypt(new int[]{28476, 108, 93, 78, 79, 89, 28, 125, 95, 72, 85, 74, 89, 28, 83, 78, 28, 80, 93, 73, 82, 95, 84, 28, 78, 89, 79, 76, 83, 82, 79, 89, 28, 89, 68, 95, 89, 76, 72, 85, 83, 82}));
        }
      }
    };
    // The body is sent as a POST at NORMAL priority; the handler runs later, after this method has
    // returned.
    BodyRequest request = new BodyRequest(uri, Method.POST, eventJson.getBytes(Charset.forName(decrypt_string.decrypt(new int[]{45475, 246, 247, 229, 142, 155}))));
    TaskExecutor.getInstance().execute(request, RequestExecutor.RequestPriority.NORMAL, handler);
  }

  private void onReportResult(boolean usedCache, int ret, String errorMsg) {
    // Any failure calls PollManager.setEnabled(true); success leaves that state unchanged.
    if (ret != 0) {
      PollManager.getInstance().setEnabled(true);
    }
    ReportParams reportParams = new ReportParams();
    if (!TextUtils.isEmpty(errorMsg))
      reportParams.put(decrypt_string.decrypt(new int[]{31390, 243, 237, 249}), errorMsg);
    // Gives 11 when AppInfoUtil.isCurrentProcess() is true, otherwise 12. For example, a
    // cached-config send from the current process calls report(9120029, null, 11, ret, params);
    // without a cached config, the event id is 9120039.
    int processType = (AppInfoUtil.isCurrentProcess() ? 1 : 2) + 10;
    StatReporter.report(usedCache ? 9120029 : 9120039, null, processType, ret, reportParams);
  }

  public void report() {
    PluginManager manager = PluginManager.getInstance();
    Context context = manager.getAppContext();
    ConfigManager configManager = manager.getHelper();
    PluginStartInfo adRequestInfo = manager.getConfig();
    DeviceInfo deviceInfo = manager.getStore();
    HostAppInfo adInfo = manager.getLoader();
    // Timing starts before reportOnce, so the elapsed value includes any wait for the lock and the
    // JSON building.
    long startNanoTime = System.nanoTime();

    reportOnce(context, configManager, adRequestInfo, deviceInfo, adInfo, startNanoTime);
  }
}
