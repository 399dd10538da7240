/*
 * Keeps process-wide video network settings in static fields, all starting at 10, plus one
 * optional listener. init passes the context to AppContext and, below Android 6.0, also creates
 * the proxy server singleton. applyConfig replaces the four settings from a JSON object, and the
 * getters read them back.
 */
package com.bykv.vk.openvk.component.video.config;

import android.content.Context;
import android.os.Build;

import com.bykv.vk.openvk.component.video.api.callback.ConfigCallback;
import com.bykv.vk.openvk.component.video.api.digest.VideoLogger;
import com.bykv.vk.openvk.component.video.api.AppContext;
import com.bykv.vk.openvk.component.video.proxy.ProxyServer;

import org.json.JSONObject;

public class VideoConfig {
  /**
   * These fields are public and mutable, so a direct write skips the negative-value checks in
   * applyConfig.
   */
  public static int readTimeout = 10;
  public static int retryInterval = 10;
  public static int connectTimeout = 10;
  public static int writeTimeout = 10;
  private static ConfigCallback callback;

  public static void init(Context context) {
    AppContext.init(context);
    // Below API 23 there is no MediaDataSource, so the local proxy server is set up instead.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      ProxyServer.getInstance();
    }

  }

  /**
   * A null object leaves the settings unchanged. Otherwise all four settings are replaced, and a
   * missing or non-numeric key falls back to 10 even if an earlier call set another value.
   * Negatives are reset to 10 while 0 is kept, so -5 becomes 10. Errors are logged, not thrown.
   */
  public static void applyConfig(JSONObject jo) {
    String TAG = com.common.decrypt_string.decrypt(new int[]{37428, 121, 81, 80, 93, 85, 119, 91, 90, 82, 93, 83});
    if (null == jo) {
      return;
    }

    try {

      connectTimeout = jo.optInt(com.common.decrypt_string.decrypt(new int[]{28658, 129, 130, 158, 147, 129, 154}), 10);
      readTimeout = jo.optInt(com.common.decrypt_string.decrypt(new int[]{19117, 223, 200, 218, 204, 223, 201}), 10);
      writeTimeout = jo.optInt(com.common.decrypt_string.decrypt(new int[]{56999, 197, 213, 198, 201, 195}), 10);
      retryInterval = jo.optInt(com.common.decrypt_string.decrypt(new int[]{14769, 222, 197, 217, 212, 195}), 10);
      //check data
      if (connectTimeout < 0) {
        connectTimeout = 10;
      }

      if (readTimeout < 0) {
        readTimeout = 10;
      }

      if (writeTimeout < 0) {
        writeTimeout = 10;
      }

      if (retryInterval < 0) {
        retryInterval = 10;
      }

      VideoLogger.infoArgs(TAG,com.common.decrypt_string.decrypt(new int[]{62757, 86, 85, 73, 68, 86, 77, 24}), connectTimeout, com.common.decrypt_string.decrypt(new int[]{47061, 249, 167, 176, 162, 180, 167, 177, 232}), readTimeout, com.common.decrypt_string.decrypt(new int[]{45682, 94, 16, 0, 19, 28, 22, 79}), writeTimeout, com.common.decrypt_string.decrypt(new int[]{13101, 1, 66, 89, 69, 72, 95, 16}), retryInterval);
    } catch (Throwable e) {
      VideoLogger.error(TAG, e.getMessage());
    }
  }

  /**
   * Only one listener is kept: a later call replaces it, and null clears it.
   */
  public static void setCallback(ConfigCallback call) {
    callback = call;
  }

  public static void notifyCallback() {
    // Does nothing when no listener has been set.
    if (callback != null) {
      callback.onCallback();
    }
  }

  public static int getConnectTimeout() {
    return connectTimeout;
  }

  public static int getReadTimeout() {
    return readTimeout;
  }

  public static int getWriteTimeout() {
    return writeTimeout;
  }

  public static int getRetryInterval(){return retryInterval;}
}
