/*
 * Static gate in front of SdkLogger. init starts the logger from a CacheConfig, and every logging
 * method forwards only after a start has succeeded. doInit gives up with a warning when the config
 * is null, the shared LogAdapter writer already exists, there is no network, or the config is
 * disabled. Otherwise it builds an options object and marks the manager initialized only if
 * SdkLogger.sendEvent returns true. Once initialized, init either reapplies the limit as the log
 * level and schedules a flush 5 s later, or releases SdkLogger when the config is null or
 * disabled.
 */
package com.bytedance.sdk.openadsdk.core.log;

import android.content.Context;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.thread.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.component.utils.MainHandler;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.bytedance.sdk.openadsdk.core.DeviceInfoProvider;
import com.bytedance.sdk.openadsdk.tools.LogAdapter;
import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

public class LogManager {
   /**
    * Volatile so logging threads see the flag set by init. It is set to true only on a successful
    * start, and no code here resets it.
    */
   private static volatile boolean initialized;

   private static void doInit(Context context, CacheConfig config) {
      if (config == null) {
         Logger.warn(
            decrypt_string.decrypt(new int[]{56171, 42, 40, 39}),
            decrypt_string.decrypt(
               new int[]{
                  30483, 80, 95, 51, 125, 124, 103, 51, 122, 125, 122, 103, 51, 117, 124, 97, 51, 125, 124, 51, 96, 118, 103, 103, 122, 125, 116, 51, 112, 124, 125, 117, 122, 116
               }
            )
         );
      } else {
         // If the shared writer is already set, this returns without building options.
         if (LogAdapter.logWriter != null) {
            Logger.warn(
               decrypt_string.decrypt(new int[]{56171, 42, 40, 39}),
               decrypt_string.decrypt(new int[]{29741, 97, 66, 74, 13, 89, 66, 13, 89, 66, 66, 65, 94})
            );
         } else {
            // Without a network, nothing is started. initialized stays false, so a later init call
            // tries again.
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
               Logger.warn(
                  decrypt_string.decrypt(new int[]{56171, 42, 40, 39}),
                  decrypt_string.decrypt(new int[]{64074, 37, 36, 38, 51, 106, 39, 43, 35, 36, 106, 58, 56, 37, 41, 47, 57, 57, 106, 35, 36, 35, 62, 106, 9, 6})
               );
               return;
            }

            if (!config.isEnabled()) {
               Logger.warn(
                  decrypt_string.decrypt(new int[]{56171, 42, 40, 39}),
                  decrypt_string.decrypt(new int[]{14149, 54, 32, 49, 49, 44, 43, 34, 101, 43, 42, 49, 101, 42, 53, 32, 43, 101, 6, 9})
               );
               return;
            }

            // Both directories get the same suffix to form the two path options.
            String cachePath = context.getCacheDir().getPath();
            String filesPath = context.getFilesDir().toString();

            try {
               JSONObject options = new JSONObject();
               options.putOpt(
                  decrypt_string.decrypt(new int[]{13784, 186, 173, 190, 190, 189, 170, 135, 188, 177, 170, 135, 168, 185, 172, 176}),
                  cachePath + decrypt_string.decrypt(new int[]{50506, 101, 43, 43})
               );
               options.putOpt(decrypt_string.decrypt(new int[]{51803, 55, 52, 60, 4, 63, 50, 41, 4, 43, 58, 47, 51}), filesPath + decrypt_string.decrypt(new int[]{50506, 101, 43, 43}));
               options.putOpt(decrypt_string.decrypt(new int[]{47221, 22, 26, 24, 5, 7, 16, 6, 6}), true);
               options.putOpt(decrypt_string.decrypt(new int[]{155, 254, 245, 248, 233, 226, 235, 239}), true);
               options.putOpt(decrypt_string.decrypt(new int[]{24302, 130, 139, 152, 139, 130}), config.getLimit());
               options.putOpt(decrypt_string.decrypt(new int[]{64478, 178, 177, 185, 129, 184, 183, 178, 187, 129, 187, 166, 174, 129, 186, 191, 167, 173}), config.getInterval());
               // The configured size is in megabytes.
               options.putOpt(
                  decrypt_string.decrypt(new int[]{37427, 94, 82, 75, 108, 87, 90, 65, 108, 64, 90, 73, 86}), config.getSizeMb() * 1024 * 1024
               );
               // The option above holds sizeMb in bytes; for example, 5 MB gives 5 × 1024 × 1024 =
               // 5242880. The int product wraps negative from 2048 MB. This option is fixed at
               // 2097152, which is 2 × 1024 × 1024.
               options.putOpt(decrypt_string.decrypt(new int[]{2818, 114, 103, 112, 93, 113, 107, 120, 103}), 2097152);
               options.putOpt(decrypt_string.decrypt(new int[]{40487, 72, 65, 65, 75, 72, 70, 67, 120, 74, 70, 78, 73, 120, 80, 85, 78, 83, 66}), true);
               // On success the log listener is installed and the device id is sent before
               // initialized becomes true. clear runs last.
               if (SdkLogger.sendEvent(context, options)) {
                  Logger.setLogListener(new LogForwarder());
                  SdkLogger.sendEventWithParams(context, decrypt_string.decrypt(new int[]{52030, 13, 6, 7, 12}), DeviceInfoProvider.getInstance().getDeviceId());
                  SdkLogger.logMessage(
                     decrypt_string.decrypt(
                        new int[]{22164, 249, 251, 250, 186, 238, 253, 254, 253, 241, 245, 228, 253, 186, 247, 251, 249}
                     )
                  );
                  initialized = true;
                  SdkLogger.clear();
                  return;
               }

               // A false result leaves initialized false, so the next init call retries the whole
               // start.
               Logger.error(
                  decrypt_string.decrypt(new int[]{56171, 42, 40, 39}),
                  decrypt_string.decrypt(new int[]{353, 8, 15, 8, 21, 65, 7, 0, 8, 13, 4, 5})
               );
            } catch (JSONException e) {
               Logger.error(
                  decrypt_string.decrypt(new int[]{56171, 42, 40, 39}),
                  decrypt_string.decrypt(new int[]{50331, 242, 245, 242, 239, 187, 253, 250, 242, 247, 254, 255, 161}) + e.getMessage()
               );
            }
         }
      }
   }

   public static void debug(String tag, String message) {
      // Before a successful start, this and every other forwarding method drop their messages
      // silently.
      if (initialized) {
         SdkLogger.debug(tag, message);
      }
   }

   public static void debugWithThrowable(String tag, String message, Throwable throwable) {
      if (initialized) {
         SdkLogger.debugWithThrowable(tag, message, throwable);
      }
   }

   public static void error(String tag, String message) {
      if (initialized) {
         SdkLogger.error(tag, message);
      }
   }

   public static void info(String tag, String message) {
      if (initialized) {
         SdkLogger.info(tag, message);
      }
   }

   public static void infoWithThrowable(String tag, String message, Throwable throwable) {
      if (initialized) {
         SdkLogger.infoWithThrowable(tag, message, throwable);
      }
   }

   public static void init(CacheConfig config) {
      if (!initialized) {
         // Until a start succeeds, each call retries doInit with the given config.
         doInit(AppContext.getContext(), config);
      } else if (config != null && config.isEnabled()) {
         // The config limit doubles as the log level on later calls.
         SdkLogger.setLogLevel(config.getLimit());
         // The flush waits 5000 ms on the main handler. It is then handed to TaskExecutor as a
         // named task instead of running in the main-thread callback.
         MainHandler.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
               LogManager.scheduleFlush();
            }
         }, 5000L);
      } else {
         // Reached when already initialized and the config is null or disabled.
         SdkLogger.release();
      }
   }

   public static void logThrowable(String tag, Throwable throwable) {
      if (initialized) {
         // Throwables without a message are forwarded through the debug-level call.
         SdkLogger.debugThrowable(tag, throwable);
      }
   }

   private static void scheduleFlush() {
      TaskExecutor.execute(new NamedTask(decrypt_string.decrypt(new int[]{6698, 76, 79, 94, 73, 66, 117, 70, 77, 117, 73, 69, 71, 71, 75, 68, 78})) {
         @Override
         public void run() {
            SdkLogger.flush();
         }
      });
   }

   public static void verbose(String tag, String message) {
      if (initialized) {
         SdkLogger.verbose(tag, message);
      }
   }

   public static void warn(String tag, String message) {
      if (initialized) {
         SdkLogger.warn(tag, message);
      }
   }
}
