/*
 * Builds flat JSON log payloads for download events by copying fields from a download record, its
 * matching ad download record, the device's network and notification state, and environment checks
 * into a caller-supplied JSONObject. Every key name comes from decrypt_string.decrypt at the point
 * of use. logDownloadEvent and putDownloadDetails both start with putDownloadBasics and then add
 * ad-specific fields. Most yes/no values are written as 1 for true and 2 for false, while
 * putAdFlags uses 1 and 0. Most methods catch their own errors and print them, so a failure leaves
 * the object partly filled instead of reaching the caller.
 */
package com.ss.android.downloadlib.util;

import com.common.decrypt_string;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadad.api.info.AdInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AdEventDispatcher;
import com.ss.android.downloadlib.addownload.model.AdInfoManager;
import com.ss.android.socialbase.appdownloader.AppInstallHelper;
import com.ss.android.socialbase.appdownloader.install.AppDownloadEnvironment;
import com.ss.android.socialbase.appdownloader.install.EnvironmentChecker;
import com.ss.android.socialbase.appdownloader.install.RootDetector;
import com.ss.android.socialbase.appdownloader.PackageUtils.AppPackageInfo;
import com.ss.android.socialbase.appdownloader.notification.NotificationPermissionHelper;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers only; the class holds no state, so each call depends only on its arguments and
 * the singletons it queries.
 */
public class DownloadLogJson {

   /**
    * Basic fields are written before the ad lookup, so they stay in the object even when no ad
    * record matches and the method returns early. Throwable is caught, so any failure, including a
    * null jsonObject, is printed and swallowed.
    */
   public static void logDownloadEvent(DownloadInfo info, JSONObject jsonObject) {
      try {
         putDownloadBasics(info, jsonObject);
         // This lookup takes the whole DownloadInfo, while putDownloadBasics looks up the ad
         // record by download id, so the two paths may find records differently.
         AdDownloadInfo adDownloadInfo = AdInfoManager.getInstance().getAdInfo(info);
         if (adDownloadInfo == null) return;
         String key = decrypt_string.decrypt(new int[]{5174, 95, 69, 105, 67, 70, 82, 87, 66, 83, 105, 82, 89, 65, 88, 90, 89, 87, 82});
         // The card flag uses 1 for true and 2 for false, matching the other flags in this class.
         jsonObject.put(key, adDownloadInfo.isCardShowDownload() ? 1 : 2);
         putAdFlags(adDownloadInfo, jsonObject);
      } catch (Throwable e) {
         e.printStackTrace();
      }
   }


   /**
    * Unlike logDownloadEvent, nothing is written when no ad record matches, not even the basic
    * fields. The call also has a side effect: it bumps the record's retry counter and saves it, so
    * each call counts as one retry.
    */
   public static void putDownloadDetails(DownloadInfo downloadInfo, JSONObject jsonObject) {
      if (jsonObject == null) return;
      AdDownloadInfo adDownloadInfo = AdInfoManager.getInstance().getAdInfo(downloadInfo);
      if (adDownloadInfo == null) {
         return;
      }
      try {
         // Basics go first; later putOpt and put calls here would overwrite any key they share
         // with it.
         putDownloadBasics(downloadInfo, jsonObject);
         String key = decrypt_string.decrypt(new int[]{62692, 144, 141, 137, 129, 187, 133, 130, 144, 129, 150, 187, 135, 136, 141, 135, 143});
         // Elapsed time since the ad record's start time in milliseconds, for example now 9000 and
         // start 4000 gives 5000.
         jsonObject.putOpt(key, System.currentTimeMillis() - adDownloadInfo.getStartTime());
         key = decrypt_string.decrypt(new int[]{11036, 127, 112, 117, 127, 119, 67, 120, 115, 107, 114, 112, 115, 125, 120, 67, 111, 117, 102, 121});
         jsonObject.putOpt(key, adDownloadInfo.getDownloadedBytes());
         key = decrypt_string.decrypt(new int[]{13688, 28, 23, 15, 22, 20, 23, 25, 28, 39, 20, 29, 22, 31, 12, 16});
         jsonObject.putOpt(key, downloadInfo.getCurBytes());
         key = decrypt_string.decrypt(new int[]{44812, 104, 99, 123, 98, 96, 99, 109, 104, 83, 109, 124, 103, 83, 127, 101, 118, 105});
         jsonObject.putOpt(key, downloadInfo.getTotalBytes());
         // Order matters here: increment, then save through AdEventDispatcher, then read the
         // count, so the logged value includes this call and matches what was stored.
         adDownloadInfo.incrementRetryTimes();
         AdEventDispatcher.getInstance().saveInfo(adDownloadInfo);
         key = decrypt_string.decrypt(new int[]{45189, 230, 233, 236, 230, 238, 218, 245, 228, 240, 246, 224, 218, 241, 236, 232, 224, 246});
         jsonObject.put(key, adDownloadInfo.getRetryTimes());
         long totalBytes = downloadInfo.getTotalBytes();
         long curBytes = downloadInfo.getCurBytes();
         // Progress stays 0 unless total bytes is positive and current bytes is non-negative,
         // which avoids division by zero. For example 250 of 1000 bytes gives 0.25, while a total
         // of 0 gives 0.
         double progress = 0;
         if (curBytes >= 0 && totalBytes > 0) {
            progress = (double) curBytes / totalBytes;
         }
         key = decrypt_string.decrypt(new int[]{62419, 183, 188, 164, 189, 191, 188, 178, 183, 140, 163, 182, 161, 176, 182, 189, 167});
         jsonObject.put(key, progress);
         key = decrypt_string.decrypt(new int[]{62020, 32, 43, 51, 42, 40, 43, 37, 32, 27, 55, 48, 37, 48, 49, 55});
         jsonObject.put(key, downloadInfo.getRealStatus());
         // One timestamp is reused for both elapsed values below, so they are measured from the
         // same instant.
         long curTime = System.currentTimeMillis();
         long createTime = adDownloadInfo.getCreateTime();
         // A create time of 0 or less is treated as unset and the key is left out, rather than
         // logging the whole current epoch time. For example create 1000 and now 6000 gives 5000.
         if (createTime > 0) {
            key = decrypt_string.decrypt(new int[]{46389, 65, 92, 88, 80, 106, 83, 71, 90, 88, 106, 70, 65, 84, 71, 65, 106, 81, 90, 66, 91, 89, 90, 84, 81});
            jsonObject.put(key, curTime - createTime);
         }
         long startTime = adDownloadInfo.getDownloadStartTime();
         // Same guard for the download start time: the key is written only when a start time was
         // recorded.
         if (startTime > 0) {
            key = decrypt_string.decrypt(new int[]{59795, 231, 250, 254, 246, 204, 245, 225, 252, 254, 204, 247, 252, 228, 253, 255, 252, 242, 247, 204, 225, 246, 224, 230, 254, 246});
            jsonObject.put(key, curTime - startTime);
         }
         key = decrypt_string.decrypt(new int[]{14052, 130, 133, 141, 136, 187, 151, 144, 133, 144, 145, 151});
         jsonObject.putOpt(key, adDownloadInfo.getDownloadType());
         key = decrypt_string.decrypt(new int[]{62646, 208, 215, 223, 218, 233, 219, 197, 209});
         jsonObject.putOpt(key, adDownloadInfo.getFileName());
         key = decrypt_string.decrypt(new int[]{9782, 82, 89, 65, 88, 90, 89, 87, 82, 105, 80, 87, 95, 90, 83, 82, 105, 66, 95, 91, 83, 69});
         jsonObject.put(key, adDownloadInfo.getPauseCount());
         key = decrypt_string.decrypt(new int[]{16536, 251, 249, 246, 199, 235, 240, 247, 239, 199, 246, 247, 236, 241, 254, 241, 251, 249, 236, 241, 247, 246});
         // Notification permission is written with 1 or 2 here as well as in putDownloadBasics,
         // under the key each one decrypts.
         jsonObject.put(key, NotificationPermissionHelper.areNotificationsEnabled() ? 1 : 2);
         key = decrypt_string.decrypt(new int[]{13135, 41, 38, 61, 60, 59, 16, 60, 63, 42, 42, 43, 16, 59, 38, 34, 42});
         jsonObject.put(key, downloadInfo.getFirstSpeedTime());
         key = decrypt_string.decrypt(new int[]{8145, 176, 189, 189, 142, 178, 190, 191, 191, 180, 178, 165, 142, 165, 184, 188, 180});
         jsonObject.put(key, downloadInfo.getAllConnectTime());
         key = decrypt_string.decrypt(new int[]{40588, 232, 227, 251, 226, 224, 227, 237, 232, 211, 252, 254, 233, 252, 237, 254, 233, 211, 248, 229, 225, 233});
         jsonObject.put(key, downloadInfo.getDownloadPrepareTime());
         key = decrypt_string.decrypt(new int[]{23605, 81, 90, 66, 91, 89, 90, 84, 81, 106, 65, 92, 88, 80});
         // Total time is the sum of real transfer time, connect time and prepare time, for example
         // 3000 + 200 + 100 = 3300.
         jsonObject.put(key, downloadInfo.getRealDownloadTime() + downloadInfo.getAllConnectTime() + downloadInfo.getDownloadPrepareTime());
      } catch (Throwable throwable) {
         throwable.printStackTrace();
      }

   }

   /**
    * A null downloadInfo skips the per-download and ad fields, but the notification, network and
    * wifi flags are still written. Only Exception is caught here, so a null jsonObject ends the
    * method with a printed stack trace.
    */
   public static void putDownloadBasics(DownloadInfo downloadInfo, JSONObject jsonObject) {
      try {
         String key;
         if (downloadInfo != null) {
            key = decrypt_string.decrypt(new int[]{8550, 18, 9, 18, 7, 10, 57, 4, 31, 18, 3, 21});
            jsonObject.putOpt(key, downloadInfo.getTotalBytes());
            key = decrypt_string.decrypt(new int[]{59963, 88, 78, 73, 100, 89, 66, 79, 94, 72});
            jsonObject.putOpt(key, downloadInfo.getCurBytes());
            key = decrypt_string.decrypt(new int[]{52351, 28, 23, 10, 17, 20, 32, 28, 16, 10, 17, 11});
            jsonObject.putOpt(key, downloadInfo.getChunkCount());
            key = decrypt_string.decrypt(new int[]{50014, 63, 46, 46, 1, 48, 63, 51, 59});
            jsonObject.putOpt(key, downloadInfo.getTitle());
            key = decrypt_string.decrypt(new int[]{51676, 178, 185, 168, 171, 179, 174, 183, 131, 173, 169, 189, 176, 181, 168, 165});
            jsonObject.putOpt(key, downloadInfo.getNetworkQuality());
            key = decrypt_string.decrypt(new int[]{14423, 36, 54, 33, 50, 8, 39, 54, 35, 63});
            jsonObject.putOpt(key, downloadInfo.getSavePath());
            key = decrypt_string.decrypt(new int[]{39049, 239, 224, 229, 236, 214, 231, 232, 228, 236});
            jsonObject.putOpt(key, downloadInfo.getName());
            key = decrypt_string.decrypt(new int[]{63754, 110, 101, 125, 100, 102, 101, 107, 110, 85, 121, 126, 107, 126, 127, 121});
            jsonObject.putOpt(key, downloadInfo.getRealStatus());

            // The ad record is found by download id. When none matches, only the download's own
            // fields are written.
            AdDownloadInfo adDownloadInfo = AdInfoManager.getInstance().getAdInfoByDownloadId(downloadInfo.getId());
            if (adDownloadInfo != null) {
               key = decrypt_string.decrypt(new int[]{27347, 176, 191, 186, 176, 184, 140, 183, 188, 164, 189, 191, 188, 178, 183, 140, 167, 186, 190, 182});
               jsonObject.putOpt(key, adDownloadInfo.getStartTime());
               key = decrypt_string.decrypt(new int[]{31195, 184, 183, 178, 184, 176, 132, 191, 180, 172, 181, 183, 180, 186, 191, 132, 168, 178, 161, 190});
               jsonObject.putOpt(key, adDownloadInfo.getDownloadedBytes());
            }
         }
         key = decrypt_string.decrypt(new int[]{51199, 143, 154, 141, 146, 150, 140, 140, 150, 144, 145, 160, 145, 144, 139, 150, 153, 150, 156, 158, 139, 150, 144, 145});
         jsonObject.putOpt(key, NotificationPermissionHelper.areNotificationsEnabled() ? 1 : 2);
         key = decrypt_string.decrypt(new int[]{51006, 80, 91, 74, 73, 81, 76, 85, 97, 95, 72, 95, 87, 82, 95, 92, 82, 91});
         // Network availability and wifi use the shared context from DownloadConfigHolder, each
         // written as 1 or 2.
         jsonObject.putOpt(key, IoUtils.isNetworkAvailable(DownloadConfigHolder.getContext()) ? 1 : 2);
         key = decrypt_string.decrypt(new int[]{32485, 139, 128, 145, 146, 138, 151, 142, 186, 140, 150, 186, 146, 140, 131, 140});
         jsonObject.putOpt(key, IoUtils.isWifi(DownloadConfigHolder.getContext()) ? 1 : 2);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Returns silently when either argument is null. The patch flag is 1 or 0, not the 1 or 2 used
    * elsewhere.
    */
   public static void putAdFlags(AdDownloadInfo adDownloadInfo, JSONObject jsonObject) {
      if (jsonObject == null) return;
      if (adDownloadInfo == null) return;
      String key = decrypt_string.decrypt(new int[]{34583, 126, 100, 72, 103, 118, 99, 116, 127, 72, 118, 103, 103, 123, 110, 72, 127, 118, 121, 115, 123, 114, 115});
      try {
         jsonObject.put(key, adDownloadInfo.isPatchApply() ? 1 : 0);
         key = decrypt_string.decrypt(new int[]{61150, 177, 172, 183, 185, 183, 176, 129, 179, 183, 179, 187, 129, 170, 167, 174, 187});
         // put is used rather than putOpt, so a null mime type removes this key instead of leaving
         // it alone.
         jsonObject.put(key, adDownloadInfo.getMimeType());
      } catch (Throwable e) {
         e.printStackTrace();
      }

   }

   /**
    * For each package name listed in the settings for paramsSource that resolves to app info,
    * writes a version entry into header. The install-permission flag is written at the end either
    * way.
    */
   public static void putDownloadHeaders(JSONObject header, int paramsSource) {
      // The separator is decoded before the null check and is used both in the key rewrite and
      // between version code and name.
      String separator = decrypt_string.decrypt(new int[]{36463, 48});
      if (header == null) return;
      DownloadSettings settings = DownloadSettings.getSettings(paramsSource);
      String key = decrypt_string.decrypt(new int[]{59031, 246, 255, 200, 229, 242, 231, 248, 229, 227, 200, 244, 248, 249, 241, 254, 240});
      JSONArray array = settings.getJsonArray(key);
      if (array != null) {
         // One try wraps the whole loop, so an exception on one entry also skips every later
         // entry.
         try {
            for (int i = 0; i < array.length(); i++) {
               String packageName = array.getString(i);
               AppPackageInfo appPackageInfo = com.ss.android.socialbase.appdownloader.PackageUtils.getAppInfo(packageName);
               // Packages with no app info are skipped, so only resolvable entries appear.
               if (appPackageInfo != null) {
                  // The key is the package name with each match of a decoded regex replaced by the
                  // separator; replaceAll treats the first argument as a regular expression.
                  String keyName = packageName.replaceAll(decrypt_string.decrypt(new int[]{11507, 175, 221}), separator);
                  // The value is the version code, the separator, then the version name, joined
                  // into one string.
                  String value = appPackageInfo.getVersionCode() + separator + appPackageInfo.getVersionName();
                  header.put(keyName, value);
               }
            }
         } catch (Throwable e) {
            e.printStackTrace();
         }
      }
      // This separate try lets the install-permission flag be written even when the package loop
      // failed. Errors here are dropped without printing.
      try {
         boolean canInstall = AppInstallHelper.canInstallUnknownSources(DownloadFacade.getAppContext());
         key = decrypt_string.decrypt(new int[]{24416, 9, 19, 63, 21, 14, 11, 14, 15, 23, 14, 63, 19, 15, 21, 18, 3, 5, 63, 5, 14, 1, 2, 12, 5, 4});
         header.put(key, canInstall ? 1 : 2);
      } catch (Throwable ignored) {
         // failures here are silently skipped
      }
   }

   /**
    * 广告相关
    */
   public static JSONObject putCreativeId(JSONObject logObj, AdInfo adInfo) {
      // The value joins the ad id with a fixed decoded string using ToolUtils.joinStrings, and is
      // stored through putJsonSafely. The same object is returned so calls can be chained.
      String value = ToolUtils.joinStrings(new String[]{String.valueOf(adInfo.getAdId()), decrypt_string.decrypt(new int[]{35642, 85, 74, 95, 84, 101, 79, 72, 86, 101, 84, 85, 78, 101, 95, 66, 83, 73, 78})});
      String key = decrypt_string.decrypt(new int[]{43945, 198, 217, 204, 199, 246, 220, 219, 197});
      ToolUtils.putJsonSafely(logObj, key, value);
      return logObj;
   }

   /**
    * 广告相关
    */
   public static JSONObject putAppVersions(JSONObject jsonObject, AdInfo adInfo) {
      // The variable holds the ROM version string from AppDownloadEnvironment, not a package name.
      // That string is both the key prefix and the lookup argument below.
      String packageName = AppDownloadEnvironment.getRomVersion();
      // The key is the ROM version with a decoded regex replaced by a decoded string, plus a fixed
      // suffix. The second key is built the same way with a different suffix.
      String keyBuild = packageName.replaceAll(decrypt_string.decrypt(new int[]{19192, 164, 214}), decrypt_string.decrypt(new int[]{29888, 159})) +
              decrypt_string.decrypt(new int[]{47037, 157, 203, 216, 207, 206, 212, 210, 211, 254, 210, 217, 216});
      // Version code and version name are looked up with the shared context and the ROM version
      // string, and written through putJsonSafely. The object is returned for chaining.
      ToolUtils.putJsonSafely(jsonObject, keyBuild, ToolUtils.getVersionCode(DownloadConfigHolder.getContext(), AppDownloadEnvironment.getRomVersion()));
      keyBuild = AppDownloadEnvironment.getRomVersion().replaceAll(decrypt_string.decrypt(new int[]{19192, 164, 214}), decrypt_string.decrypt(new int[]{29888, 159})) +
              decrypt_string.decrypt(new int[]{24323, 35, 117, 102, 113, 112, 106, 108, 109, 77, 98, 110, 102});
      ToolUtils.putJsonSafely(jsonObject, keyBuild, ToolUtils.getVersionName(DownloadConfigHolder.getContext(), AppDownloadEnvironment.getRomVersion()));
      return jsonObject;
   }

   /**
    * Writes build, boot, misc and product properties plus several device flags as 1 or 2. Only
    * Exception is caught, so an error stops the keys that come after it.
    */
   public static void putDeviceInfo(JSONObject jsonObject) {
      try {
         String key = decrypt_string.decrypt(new int[]{25150, 86, 95, 76, 83, 81, 80, 71, 97, 95, 78, 87, 97, 72, 91, 76, 77, 87, 81, 80});
         jsonObject.putOpt(key, EnvironmentChecker.getBuildProperty());
         key = decrypt_string.decrypt(new int[]{19412, 188, 181, 166, 185, 187, 186, 173, 139, 166, 177, 184, 177, 181, 167, 177, 139, 160, 173, 164, 177});
         jsonObject.putOpt(key, EnvironmentChecker.getBootProperty());
         key = decrypt_string.decrypt(new int[]{39638, 190, 183, 164, 187, 185, 184, 175, 137, 180, 163, 191, 186, 178, 137, 160, 179, 164, 165, 191, 185, 184});
         jsonObject.putOpt(key, EnvironmentChecker.getMiscProperty());
         key = decrypt_string.decrypt(new int[]{12799, 143, 138, 141, 154, 160, 146, 144, 155, 154});
         // The debuggable flag comes from RootDetector using the shared context. The test-build,
         // development and rooted-environment flags below come from EnvironmentChecker.
         jsonObject.putOpt(key, RootDetector.isDebuggable(DownloadConfigHolder.getContext())? 1 : 2);
         key = decrypt_string.decrypt(new int[]{51767, 71, 66, 69, 82, 104, 90, 88, 83, 82, 104, 82, 89, 86, 85, 91, 82});
         jsonObject.putOpt(key, EnvironmentChecker.isTestBuild()? 1 : 2);
         key = decrypt_string.decrypt(new int[]{8225, 73, 64, 83, 76, 78, 79, 88, 126, 87, 68, 83, 82, 72, 78, 79});
         jsonObject.putOpt(key, EnvironmentChecker.getProductProperty());
         key = decrypt_string.decrypt(new int[]{59650, 114, 119, 112, 103, 93, 103, 108, 106, 99, 108, 97, 103, 102, 93, 111, 109, 102, 103});
         jsonObject.putOpt(key, EnvironmentChecker.isDevelopmentEnabled(DownloadConfigHolder.getContext()) ? 1 : 2);
         key = decrypt_string.decrypt(new int[]{39952, 96, 101, 98, 117, 79, 117, 126, 120, 113, 126, 115, 117, 116, 79, 125, 127, 116, 117, 79, 117, 126, 113, 114, 124, 117});
         jsonObject.putOpt(key, EnvironmentChecker.isRootedEnvironment() ? 1 : 2);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
