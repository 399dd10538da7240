/*
 * Warms up mediation adapters in the background. On the serial executor, ConfigManager.getInstance
 * runs first; then a second task, posted with ThreadUtil.post, reads the preload class-name map
 * from GlobalSetting. For three map entries, it calls a static method on each named class by
 * reflection, passing the context and the matching AdItem URL. A missing class name, a missing URL
 * or a reflection failure skips only that entry.
 */
package com.qq.e.comm.plugin.mediationloader;

import android.content.Context;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.plugin.config.AdItem;
import com.qq.e.comm.plugin.mediation.cache.ConfigManager;
import com.qq.ads.comm.plugin.util.ThreadPools;
import com.qq.ads.comm.plugin.util.ThreadUtil;
import com.qq.e.comm.util.GDTLogger;

import java.lang.reflect.Method;
import java.util.Map;

public class AdapterPreloader {

  public static void preload(final Context context) {
    ThreadPools.serialExecutor.execute(new Runnable() {
      @Override
      public void run() {
        ConfigManager.getInstance(context);
        ThreadUtil.post(new Runnable() {
          @Override
          public void run() {
            Map<String, String> preloadMaps = GlobalSetting.getPreloadAdapterMaps();
            callPreloadMethod(context, preloadMaps.get(decrypt_string.decrypt(new int[]{47310,140,138})), AdItem.type103Url);
            callPreloadMethod(context, preloadMaps.get(decrypt_string.decrypt(new int[]{25546,158,158})), AdItem.type101Url);
            callPreloadMethod(context, preloadMaps.get(decrypt_string.decrypt(new int[]{10340,47,55})), AdItem.type102Url);
          }
        });
      }
    });
  }

  // Invokes a static method of the configured adapter class by reflection.
  private static void callPreloadMethod(Context context, String adaper,
                                        String url) {
    // If either value is null or empty, nothing is invoked.
    if (TextUtils.isEmpty(adaper) || TextUtils.isEmpty(url)) {
      return;
    }

    try {
      Class<?> preloadClz = Class.forName(adaper);
      // The target must be a public method taking (Context, String). Because invoke passes a null
      // receiver, only a static method succeeds; any failure ends in the catch.
      Method preloadMethod = preloadClz.getMethod(decrypt_string.decrypt(new int[]{18296,17,22,17,12}),
              new Class[] { Context.class, String.class });
      preloadMethod.invoke(null, context, url);
    } catch (Exception e) {
      // Failures are logged with the exception text, and the remaining preload calls still run.
      GDTLogger.e(decrypt_string.decrypt(new int[]{54354,31,1,22,25,114,31,55,54,59,51,38,59,61,60,2,32,55,62,61,51,54,31,51,60,51,53,55,32,114}) + e.toString());
    }
  }

}
