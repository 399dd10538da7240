/*
 * Installs downloaded APK files and answers questions about them, such as whether the matching app
 * is already installed and whether its version is new enough. It also formats byte sizes and
 * builds download file names. installApp and installDownloadedFile check the file and then run
 * startInstall on the downloader's executor. startInstall parses the APK's package info, caches it
 * on the DownloadInfo and reports it to listeners, then either opens the installed app, sends a
 * silent-install request to a system service, or builds an installer Intent that registered
 * handlers may intercept. Each outcome is reported as a JSON event: 1 for started, 2 for refused
 * or intercepted, 0 for failed.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.common.decrypt_string;
import com.ss.android.socialbase.appdownloader.depend.DownloadNotifyHandler;
import com.ss.android.socialbase.appdownloader.depend.RequestConfig;
import com.ss.android.socialbase.appdownloader.depend.InstallCallback;
import com.ss.android.socialbase.appdownloader.depend.InstallNotifyCallback;
import com.ss.android.socialbase.appdownloader.depend.InstallProceedCallback;
import com.ss.android.socialbase.appdownloader.depend.DialogFactory;
import com.ss.android.socialbase.appdownloader.install.AppDownloadEnvironment;
import com.ss.android.socialbase.appdownloader.policy.apk.ApkPackageParser;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.depend.DownloadNotificationListener;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadFacade;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotifier;
import com.ss.android.socialbase.downloader.settings.DownloadSettings;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.messages.PermissionUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载安装系统工具类
 */
public class DownloadInstaller {
  /**
   * Holds the result of installApp when an install callback is registered. It is set to 1 before
   * handleInstall is called and overwritten by proceed(), and every call shares it.
   */
  private static int installResult;

  /**
   * Divides by the unit only when the unit is above 1, so plain bytes keep their integer value.
   * The second DecimalFormat pattern is used when forceDecimal is set or when the suffix equals
   * either of two specific suffixes. In every case the separator sits between the number and the
   * suffix.
   */
  private static String formatBytesWithUnit(long value, long unit, String suffix, boolean forceDecimal) {
    double resultValue = value;
    if (unit > 1) {
      resultValue = value / (double) unit;
    }
    String separator = decrypt_string.decrypt(new int[]{2353, 17});
    return !forceDecimal && !decrypt_string.decrypt(new int[]{43999, 152, 157}).equals(suffix) && !decrypt_string.decrypt(new int[]{49761, 53, 35}).equals(suffix) ? new DecimalFormat(decrypt_string.decrypt(new int[]{53031, 4})).format(resultValue) + separator + suffix : new DecimalFormat(decrypt_string.decrypt(new int[]{4727, 84, 89, 84, 84})).format(resultValue) + separator + suffix;
  }

  /**
   * Uses forceDecimal = true, so the second pattern of formatBytesWithUnit is always chosen.
   */
  public static String formatSize(long bytes) {
    return formatSize(bytes, true);
  }

  public static String formatSize(long bytes, boolean forceDecimal) {
    // Holds units in descending powers of 1024 (2^40, 2^30, 2^20, 2^10, 1), paired index by index
    // with suffixes. The first unit not larger than the input wins.
    long[] units = new long[]{1099511627776L, 1073741824L, 1048576L, 1024L, 1L};
    String[] suffixes = new String[]{decrypt_string.decrypt(new int[]{64798, 74, 92}), decrypt_string.decrypt(new int[]{46650, 125, 120}), decrypt_string.decrypt(new int[]{22102, 27, 20}), decrypt_string.decrypt(new int[]{44959, 212, 221}), decrypt_string.decrypt(new int[]{40386, 128})};
    String result = null;
    // Zero and negative sizes skip the loop and get a fixed number string plus the byte suffix at
    // index 4.
    if (bytes < 1L) {
      result = decrypt_string.decrypt(new int[]{37151, 47, 63}) + suffixes[4];
    } else {
      // Because the last unit is 1 and bytes is at least 1 here, the loop always sets result
      // before it ends, so a non-null string is returned. For example, 1536 fails the checks
      // against 2^40, 2^30 and 2^20, then matches 1024 at index 3 and is formatted as 1.5 with
      // that suffix.
      for (int i = 0; i < 5; ++i) {
        long unit = units[i];
        if (bytes >= unit) {
          result = formatBytesWithUnit(bytes, unit, suffixes[i], forceDecimal);
          break;
        }
      }

    }
    return result;
  }

  /**
   * Works like formatBytesWithUnit but puts no separator before the suffix. The number pattern
   * depends only on whether the suffix equals one fixed value.
   */
  private static String formatBytesWithUnitSimple(long value, long unit, String suffix) {
    double resultValue = value;
    if (unit > 1) {
      resultValue = value / (double) unit;
    }
    return decrypt_string.decrypt(new int[]{5804, 225, 238}).equals(suffix) ? new DecimalFormat(decrypt_string.decrypt(new int[]{61092, 135})).format(resultValue) + suffix : new DecimalFormat(decrypt_string.decrypt(new int[]{21704, 235, 230, 235, 235})).format(resultValue) + suffix;
  }

  /**
   * Mirrors formatSize but uses its own suffix table and formatBytesWithUnitSimple. A value below
   * 1 gives a fixed prefix plus suffixes[4].
   */
  public static String formatFileSize(long bytes) {
    long[] units = new long[]{1099511627776L, 1073741824L, 1048576L, 1024L, 1L};
    String[] suffixes = new String[]{decrypt_string.decrypt(new int[]{56131, 23, 1}), decrypt_string.decrypt(new int[]{30041, 30, 27}), decrypt_string.decrypt(new int[]{45775, 130, 141}), decrypt_string.decrypt(new int[]{14366, 85, 92}), decrypt_string.decrypt(new int[]{31418, 248})};
    String result = null;
    if (bytes < 1L) {
      result = decrypt_string.decrypt(new int[]{21932, 156, 140}) + suffixes[4];
    } else {
      for (int i = 0; i < 5; ++i) {
        long unit = units[i];
        if (bytes >= unit) {
          result = formatBytesWithUnitSimple(bytes, unit, suffixes[i]);
          break;
        }
      }

    }
    return result;
  }

  /**
   * 安装下载完成的app
   */
  public static int installApp(final Context context, final int id, final boolean withConfirmation) {
    // With no install callback, installs directly. Otherwise handleInstall decides whether to call
    // proceed(). If proceed() runs synchronously inside handleInstall, its status is returned. If
    // it runs later or never, this call returns 1 and any later status lands only in the static
    // field.
    InstallCallback installCallback = AppDownloader.getInstance().getInstallCallback();
    if (installCallback == null)
      return installWithStatus(context, id, withConfirmation);
    final DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
    installResult = 1;
    installCallback.handleInstall(info, new InstallProceedCallback() {

      @Override
      public void proceed() {
        installResult = installWithStatus(context, id, withConfirmation);
      }
    });
    return installResult;
  }

  private static int installWithStatus(Context context, int id, boolean withConfirmation) {
    // When this per-download integer setting equals 1, the download's notification is removed
    // before installing.
    if (DownloadSettings.getSettings(id).getInt(decrypt_string.decrypt(new int[]{31784, 70, 71, 92, 65, 78, 65, 75, 73, 92, 65, 71, 70, 119, 71, 88, 92, 119, 26})) == 1)
      DownloadNotifier.getInstance().cancel(id);
    // Finishes the activity handed back by UnknownSourceInstaller.takeActivity, if there is one
    // and it is not already finishing.
    finishActivity(UnknownSourceInstaller.getInstance().takeActivity());
    // The setting defaults to 0, so the direct installDownloadedFile path is used unless the
    // setting is explicitly 1.
    boolean useUnknownSourceInstaller = DownloadSettings.getSettings(id).getIntWithDefault(decrypt_string.decrypt(new int[]{25252, 205, 202, 215, 208, 197, 200, 200, 251, 213, 209, 193, 209, 193, 251, 193, 202, 197, 198, 200, 193}), 0) == 1;
    return useUnknownSourceInstaller ? UnknownSourceInstaller.getInstance().requestInstall(context, id, withConfirmation) : installDownloadedFile(context, id, withConfirmation);
  }

  public static int installDownloadedFile(final Context context, final int id, final boolean withConfirmation) {
    // A null record leaves canInstall false. The method then reports 2 and returns 2, and
    // reportInstallResult sends nothing for a null record.
    final DownloadInfo info = Downloader.getInstance(context).getDownloadInfo(id);
    boolean canInstall = false;
    if (info != null) {
      String mimeType = info.getMimeType();
      final String mimetype = decrypt_string.decrypt(new int[]{57509, 196, 213, 213, 201, 204, 198, 196, 209, 204, 202, 203, 138, 211, 203, 193, 139, 196, 203, 193, 215, 202, 204, 193, 139, 213, 196, 198, 206, 196, 194, 192, 136, 196, 215, 198, 205, 204, 211, 192});
      // Requires an exact, case-sensitive match of the stored MIME type against a fixed string,
      // plus a non-empty save path and name. Otherwise the file is not even checked on disk.
      if (mimetype.equals(mimeType) && !TextUtils.isEmpty(info.getSavePath()) && !TextUtils.isEmpty(info.getName())) {
        final File file = new File(info.getSavePath(), info.getName());
        if (file.exists()) {
          canInstall = true;
          // The install runs asynchronously on the downloader's executor, so the 1 returned below
          // only means the task was scheduled. The real result of startInstall is reported from
          // inside the task.
          DownloadFacade.executeDownloadTask(new Runnable() {
            public void run() {
              AppDownloader.getInstance().registerDownloadReceiver();
              // This local shadows the static installResult field, so the static field is left
              // untouched here.
              int installResult = startInstall(context, id, withConfirmation, info, file);
              // onInstallStart fires only for status 1, never for refused (2) or failed (0)
              // installs.
              if (installResult == 1 && AppDownloader.getInstance().getDownloadDelegate() != null) {
                AppDownloader.getInstance().getDownloadDelegate().onInstallStart(info, null);
              }
              reportInstallResult(info, withConfirmation, installResult);
            }
          });
        }
      }
    }
    if (!canInstall) {
      reportInstallResult(info, withConfirmation, 2);
      return 2;
    }
    return 1;
  }

  private static void reportInstallResult(DownloadInfo info, boolean withConfirmation, int installResult) {
    // Builds the event payload: the confirmation flag as 1 (with confirmation) or 2 (without), the
    // numeric install status, and the package name parsed from the file, which may still be unset.
    // If a put fails, the event is still sent with whatever fields were added before the failure.
    String confirmationKey = decrypt_string.decrypt(new int[]{9776, 82, 73, 111, 69, 67, 85, 66});
    String resultKey = decrypt_string.decrypt(new int[]{34382, 56, 39, 43, 57, 17, 60, 43, 61, 59, 34, 58});
    String packageNameKey = decrypt_string.decrypt(new int[]{28570, 232, 255, 251, 246, 197, 234, 251, 249, 241, 251, 253, 255, 197, 244, 251, 247, 255});
    if (info != null) {
      JSONObject eventData = new JSONObject();

      try {
        eventData.put(confirmationKey, withConfirmation ? 1 : 2);
        eventData.put(resultKey, installResult);
        eventData.put(packageNameKey, info.getFilePackageName());
      } catch (Exception e) {
        e.printStackTrace();
      }

      DownloadFacade.getEmptyEventListener().onEvent(info.getId(), decrypt_string.decrypt(new int[]{32786, 123, 124, 97, 102, 115, 126, 126, 77, 100, 123, 119, 101, 77, 96, 119, 97, 103, 126, 102}), eventData);
    }

  }

  /**
   * Returns 1 when an install was started or handed off, 2 when a package mismatch or an
   * interception stopped it, and 0 when no Intent could be launched. The order matters: parse,
   * notify the listener, check the package name, cache the values, then decide between opening the
   * app, a silent install, or the installer Intent.
   */
  public static int startInstall(Context context, int id, boolean withConfirmation, DownloadInfo info, File file) {
    // Only files whose path string begins with the app data directory path get the extra shell
    // command, built from a fixed prefix and the absolute path. The call blocks until the process
    // exits. Any failure is only printed, and the process is destroyed in the finally block either
    // way.
    if (file.getPath().startsWith(Environment.getDataDirectory().getAbsolutePath())) {
      Process process = null;
      try {
        StringBuilder command = new StringBuilder();
        String commandPrefix = decrypt_string.decrypt(new int[]{5293, 206, 197, 192, 194, 201, 141, 152, 152, 152, 141});
        command.append(commandPrefix).append(file.getAbsolutePath());
        process = Runtime.getRuntime().exec(command.toString());
        process.waitFor();
      } catch (Throwable e) {
        e.printStackTrace();
      } finally {
        if (process != null) {
          process.destroy();
        }

      }
    }

    PackageInfo packageInfo = null;
    Throwable error = null;
    try {
      // getPackageInfoOf reuses package info already stored on the record, or parses the file and
      // stores the result. A parse exception is kept only to be wrapped in the listener's error
      // below.
      packageInfo = getPackageInfoOf(info, file);
      if (packageInfo != null)
        info.setFilePackageName(packageInfo.packageName);
    } catch (Throwable e) {
      error = e;
    }
    // The download listener hears the outcome before the mismatch check. It gets status 11 for a
    // parsed package, or error 2001 wrapping the parse failure. It is told even when the install
    // stops at the next step.
    if (AppDownloader.getInstance().getDownloadListener() != null) {
      if (packageInfo == null) {
        BaseException exception = new BaseException(2001, error);
        AppDownloader.getInstance().getDownloadListener().onStatusChanged(info, exception, exception.getErrorCode());
      } else {
        AppDownloader.getInstance().getDownloadListener().onStatusChanged(info, null, 11);
      }
    }
    // Stops the install with 2 only when a mismatch handler asks for it. A mismatch that nobody
    // intercepts still goes on to install.
    if (notifyPackageMismatch(context, info, packageInfo)) {
      // 已通知包名不匹配，无需后面处理
      return 2;
    }
    if (packageInfo != null) {
      // When this boolean setting is on, the parsed package name and version code are kept in the
      // record's temporary cache data. isInstalledMatch, under a boolean setting, reads a name and
      // version code from that cache when the APK file no longer exists.
      if (DownloadSettings.getSettings(info.getId()).getBoolean(decrypt_string.decrypt(new int[]{14437, 12, 11, 22, 17, 4, 9, 9, 58, 6, 4, 9, 9, 7, 4, 6, 14, 58, 0, 23, 23, 10, 23}))) {
        info.getTempCacheData().put(decrypt_string.decrypt(new int[]{15835, 190, 163, 175, 169, 186, 132, 186, 171, 176, 132, 171, 186, 184, 176, 186, 188, 190, 132, 181, 186, 182, 190}), packageInfo.packageName);
        info.getTempCacheData().put(decrypt_string.decrypt(new int[]{8737, 68, 89, 85, 83, 64, 126, 64, 81, 74, 126, 87, 68, 83, 82, 72, 78, 79, 126, 66, 78, 69, 68}), packageInfo.versionCode);
      }
    }
    Intent intent = null;
    // Works as a one-element out parameter. buildInstallIntent sets it to 1 when a handler took
    // over the install, and that changes both the null-Intent result and whether installWithRules
    // is tried.
    int[] isInstallUpdate = new int[1];

    // True when a package with this name is installed at the same or a higher version code
    // (strictly higher under one setting). In that case the app's launch Intent is opened instead
    // of the installer. If the app has no launch Intent, the method returns 0 below.
    if (isUpdateAvailable(context, info, packageInfo)) {
      String pkgName = packageInfo.packageName;
      intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
    } else {
      // With confirmation, the silent install is never tried. Without confirmation, a failed
      // silent-install request falls back to the normal installer Intent.
      if (withConfirmation || !startSilentInstall(context, id, file)) {
        intent = buildInstallIntent(context, info, file, withConfirmation, isInstallUpdate);
      } else {
        // Marks the record with a boolean in its temporary cache and returns 1. That 1 only means
        // the request reached the service, not that the package was installed.
        info.getTempCacheData().put(decrypt_string.decrypt(new int[]{34499, 166, 187, 183, 177, 162, 156, 176, 170, 175, 166, 173, 183, 156, 170, 173, 176, 183, 162, 175, 175, 156, 176, 182, 160, 160, 166, 166, 167}), true);
        return 1;
      }
    }

    // A null Intent means either interception (out value 1, so 2 is returned) or no Uri or launch
    // Intent (so 0 is returned).
    if (intent == null)
      return isInstallUpdate[0] != 1 ? 0 : 2;
    // FLAG_ACTIVITY_NEW_TASK is required because the Context passed in may not be an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Adds a boolean extra only for records with a positive link mode and when the integer
    // setting, which defaults to 0, is 1.
    if (info.getLinkMode() > 0 && DownloadSettings.getSettings(info.getId()).getIntWithDefault(decrypt_string.decrypt(new int[]{40439, 150, 135, 135, 168, 158, 153, 132, 131, 150, 155, 155, 168, 133, 146, 131, 130, 133, 153, 168, 133, 146, 132, 130, 155, 131}), 0) == 1) {
      intent.putExtra(decrypt_string.decrypt(new int[]{2227, 210, 221, 215, 193, 220, 218, 215, 157, 218, 221, 199, 214, 221, 199, 157, 214, 203, 199, 193, 210, 157, 225, 246, 231, 230, 225, 253, 236, 225, 246, 224, 230, 255, 231}), true);
    }
    // When nothing intercepted the Intent, AppInstallHelper.installWithRules gets the first chance
    // and 1 is returned if it accepts. Otherwise launchIntent either hands the Intent to a handler
    // or starts it directly.
    if (isInstallUpdate[0] == 0 && AppInstallHelper.installWithRules(context, info, intent, withConfirmation))
      return 1;
    else
      return launchIntent(context, intent);
  }

  public static int launchIntent(Context context, Intent intent) {
    // A registered download handler may take over the Intent, which counts as success. An
    // exception from the handler is ignored and falls through to startActivity.
    try {
      if (AppDownloader.getInstance().getDownloadHandler() != null && AppDownloader.getInstance().getDownloadHandler().handleIntent(intent))
        return 1;
    } catch (Throwable throwable) {
    }
    try {
      context.startActivity(intent);
      return 1;
    } catch (Throwable e) {
      // Any failure to start the activity is mapped to status 0 rather than thrown.
      return 0;
    }
  }

  public static boolean notifyPackageMismatch(Context context, DownloadInfo info, PackageInfo packageInfo) {
    // Acts only when a package was parsed and its name differs from the record's expected name. A
    // null expected name also counts as a mismatch, because equals(null) is false.
    if (packageInfo != null && !packageInfo.packageName.equals(info.getPackageName())) {
      DownloadNotifyHandler notifyHandler = AppDownloader.getInstance().getTaskFactory();
      if (notifyHandler != null) {
        // Reports event 8 with the expected and parsed names to the task factory. If that handler
        // has cleaning enabled, the install is stopped without telling the per-download listener.
        notifyHandler.onPackageResolved(info.getId(), 8, info.getPackageName(), packageInfo.packageName, decrypt_string.decrypt(new int[]{58789}));
        if (notifyHandler.isCleanEnabled())
          return true;
      }
      DownloadNotificationListener notificationListener = Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
      if (notificationListener != null) {
        // Next, the per-download notification listener gets event 8. The install is stopped only
        // if the global notify callback is an InstallNotifyCallback with interception enabled. Any
        // other mismatch returns false.
        notificationListener.onNotificationEvent(8, info, packageInfo.packageName, decrypt_string.decrypt(new int[]{53459}));
        DialogFactory notifyCallback = AppDownloader.getInstance().getNotifyCallback();
        if (notifyCallback instanceof InstallNotifyCallback) {
          InstallNotifyCallback callback = (InstallNotifyCallback) notifyCallback;
          if (callback.isInterceptEnabled())
            return true;
        }
      }
    }
    return false;
  }

  public static boolean startSilentInstall(Context context, int id, File file) {
    // The setting defaults to 1, which disables the silent path. It is tried only when the setting
    // is explicitly set to something else, and the ROM check passes.
    if (DownloadSettings.getSettings(id).getIntWithDefault(decrypt_string.decrypt(new int[]{13845, 119, 116, 118, 126, 74, 120, 124, 96, 124, 74, 102, 124, 121, 112, 123, 97, 74, 124, 123, 102, 97, 116, 121, 121}), 1) == 1)
      return false;
    if (!AppDownloadEnvironment.hasRomMarker() && !AppDownloadEnvironment.isBrandPrefixMatch())
      return false;

    String rsPkg = decrypt_string.decrypt(new int[]{62429, 190, 178, 176, 243, 176, 180, 168, 180, 243, 174, 184, 190, 168, 175, 180, 169, 164, 190, 178, 175, 184});
    String serviceName = decrypt_string.decrypt(new int[]{36046, 173, 161, 163, 224, 163, 167, 187, 167, 224, 171, 160, 186, 171, 188, 190, 188, 167, 189, 171, 224, 189, 171, 188, 184, 167, 173, 171, 224, 139, 160, 186, 135, 160, 189, 186, 175, 162, 162, 157, 171, 188, 184, 167, 173, 171});
    // The target service must exist on the device. Its package name is checked first and also sent
    // in the extras below.
    if (!PermissionUtils.hasService(context, rsPkg, serviceName))
      return false;

    Intent intent = new Intent();
    ComponentName comp = new ComponentName(rsPkg, serviceName);
    intent.setComponent(comp);

    // The Bundle carries two integers (0 and 256), the file path and the target package name under
    // fixed keys. startService is given an explicit component, so no Intent resolution takes
    // place.
    Bundle bundle = new Bundle();
    bundle.putInt(decrypt_string.decrypt(new int[]{35017, 188, 186, 172, 187, 128, 173}), 0);
    bundle.putInt(decrypt_string.decrypt(new int[]{30627, 197, 207, 194, 196}), 256);
    String filePath = file.getPath();
    bundle.putString(decrypt_string.decrypt(new int[]{35710, 31, 14, 21, 46, 31, 10, 22}), filePath);
    bundle.putString(decrypt_string.decrypt(new int[]{13624, 81, 86, 75, 76, 89, 84, 84, 93, 74, 104, 83, 95}), rsPkg);
    intent.putExtras(bundle);

    // Returns true once startService does not throw. The service's own outcome is never observed
    // here.
    try {
      context.startService(intent);
      return true;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  public static int getPackageInfoFlags() {
    // Every package lookup and APK parse in this class uses this flag value. It is 16384 when the
    // download setting switch is on and 0 otherwise.
    return AppDownloader.getInstance().isDownloadSettingEnabled() ? 16384 : 0;
  }

  public static Uri getFileUri(int id, IDownloadFileUriProvider provider, Context context, String authority, File file) {
    Uri uri = null;
    Throwable error = null;
    // Picks the Uri in order: the per-download provider if one is registered, otherwise the global
    // RequestConfig. Exceptions from either are caught, and a null result falls through to the
    // defaults below.
    if (provider != null) {
      try {
        uri = provider.getUriForFile(authority, file.getAbsolutePath());
      } catch (Throwable e) {
        error = e;
      }
    } else {
      RequestConfig config = AppDownloader.getInstance().getRequestConfig();
      if (config != null) {
        try {
          uri = config.getUriForFile(id, authority, file.getAbsolutePath());
        } catch (Throwable e) {
          error = e;
        }
      }
    }

    //这个uri要用fileProvider
    if (uri == null) {
      try {

        // From Android N onward, with a non-empty authority, FileProvider gives a content Uri.
        // Otherwise a plain file Uri is used. If that also throws, null is returned and the caller
        // gives up.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) && !TextUtils.isEmpty(authority)) {
          uri = FileProvider.getUriForFile(context, authority, file);
        } else {
          uri = Uri.fromFile(file);
        }
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    return uri;
  }

  private static Intent buildInstallIntent(Context context, DownloadInfo info, File file, boolean withConfirmation, int[] packageNameDisplay) {
    IDownloadFileUriProvider downloadFileUriProvider = Downloader.getInstance(context).getDownloadFileUriProvider(info.getId());
    // The authority passed to getFileUri is taken from AppDownloader.getSavePath.
    String authority = AppDownloader.getInstance().getSavePath();
    Uri uri = getFileUri(info.getId(), downloadFileUriProvider, context, authority, file);

    if (uri == null)
      return null;
    Intent intent = new Intent(decrypt_string.decrypt(new int[]{366, 15, 0, 10, 28, 1, 7, 10, 64, 7, 0, 26, 11, 0, 26, 64, 15, 13, 26, 7, 1, 0, 64, 56, 39, 43, 57}));
    // Flag 1 is Intent.FLAG_GRANT_READ_URI_PERMISSION. It lets the installer read the content Uri
    // created on Android N and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
      intent.addFlags(1);

    intent.setDataAndType(uri, decrypt_string.decrypt(new int[]{14283, 170, 187, 187, 167, 162, 168, 170, 191, 162, 164, 165, 228, 189, 165, 175, 229, 170, 165, 175, 185, 164, 162, 175, 229, 187, 170, 168, 160, 170, 172, 174, 230, 170, 185, 168, 163, 162, 189, 174}));
    boolean installImmediately = false;
    DownloadNotifyHandler taskFactory = AppDownloader.getInstance().getTaskFactory();
    // The task factory's isAllowed answer is used first. When a per-download notification listener
    // exists, its interceptInstallIntent answer replaces that value completely.
    if (taskFactory != null) {
      installImmediately = taskFactory.isAllowed(info.getId(), withConfirmation);
    }
    DownloadNotificationListener notificationListener = Downloader.getInstance(context).getDownloadNotificationEventListener(info.getId());
    if (notificationListener != null) {
      boolean nativeHandle = notificationListener.interceptInstallIntent(withConfirmation);
      installImmediately = nativeHandle;
    }
    // When a handler accepts the install, the out value becomes 1 and null is returned instead of
    // the Intent, so startInstall reports 2 and launches nothing.
    packageNameDisplay[0] = installImmediately == true ? 1 : 0;

    return installImmediately ? null : intent;
  }

  /**
   * 是否是同一个包名
   */
  public static boolean isSamePackage(DownloadInfo info, String badgingPkgName) {
    // An empty name can never match. An exact match with the record's expected package name
    // succeeds without touching the file or the PackageManager.
    if (TextUtils.isEmpty(badgingPkgName)) {
      return false;
    }

    //包名一致则直接返回成功
    if (!TextUtils.isEmpty(info.getPackageName()) && badgingPkgName.equals(info.getPackageName())) {
      return true;
    }

    // Without a file name the APK cannot be found, so no deeper check is possible.
    if (TextUtils.isEmpty(info.getName()))
      return false;

    Context appContext = DownloadFacade.getAppContext();
    //不一致则解析安装包
    return isInstalledMatch(appContext, info, badgingPkgName);
  }

  public static boolean isInstalledMatch(Context appContext, DownloadInfo info, String badgingPkgName) {
    // Both branches need the PackageManager, so a null context gives false.
    if (appContext == null) {
      return false;
    }
    try {
      final File mTempFile = new File(info.getSavePath(), info.getName());
      if (!mTempFile.exists()) {
        DownloadSettings downloadSettings = DownloadSettings.getSettings(info.getId());
        // The APK file is gone here, so the result depends on values cached in the record's temp
        // data, and only while this boolean setting is on. It is true only when the cached name
        // equals the given name and the installed version code equals the cached one. A missing
        // version defaults to 0.
        if (downloadSettings.getBoolean(decrypt_string.decrypt(new int[]{20229, 108, 107, 118, 113, 100, 105, 105, 90, 102, 100, 105, 105, 103, 100, 102, 110, 90, 96, 119, 119, 106, 119}))) {
          Object userLocalName = info.getTempCacheData().get(decrypt_string.decrypt(new int[]{4788, 209, 204, 192, 198, 213, 235, 213, 196, 223, 235, 196, 213, 215, 223, 213, 211, 209, 235, 218, 213, 217, 209}));
          String sPackageName = IoUtils.asString(userLocalName, null);
          Object userInfo = info.getTempCacheData().get(decrypt_string.decrypt(new int[]{16491, 14, 19, 31, 25, 10, 52, 10, 27, 0, 52, 29, 14, 25, 24, 2, 4, 5, 52, 8, 4, 15, 14}));
          int sVersionCode = IoUtils.asInt(userInfo, 0);
          if (sPackageName != null && !TextUtils.isEmpty(sPackageName)) {
            if (sPackageName.equals(badgingPkgName)) {
              PackageInfo pi = null;
              try {
                pi = appContext.getPackageManager().getPackageInfo(badgingPkgName, getPackageInfoFlags());
              } catch (PackageManager.NameNotFoundException e) {
              }
              if (pi != null && sVersionCode == pi.versionCode) {
                return true;
              }
            }
          }
        }
      } else {
        // The file exists, so it is parsed, or cached package info is reused. The result is true
        // only when the parsed name equals the given name and an installed package has exactly the
        // same version code.
        Log.e(decrypt_string.decrypt(new int[]{61221, 100, 85, 85, 97, 74, 82, 75, 73, 74, 68, 65, 112, 81, 76, 73, 86}), decrypt_string.decrypt(new int[]{3665, 56, 34, 1, 48, 50, 58, 48, 54, 52, 31, 48, 60, 52, 20, 32, 36, 48, 61, 34, 6, 56, 37, 57, 16, 33, 58, 113, 55, 56, 61, 52, 31, 48, 60, 52, 107}) + info.getName() + decrypt_string.decrypt(new int[]{65199, 143, 206, 223, 196, 233, 198, 195, 202, 252, 198, 213, 202, 65973}) + mTempFile.length() + decrypt_string.decrypt(new int[]{22272, 32, 102, 105, 108, 101, 85, 114, 108, 108570}) + info.getUrl());
        PackageInfo pi = getPackageInfoOf(info, mTempFile);
        if (pi == null)
          return false;
        String su = pi.packageName;
        if (!su.equals(badgingPkgName))
          return false;
        int pv = pi.versionCode;
        PackageInfo installedInfo = null;
        try {
          installedInfo = appContext.getPackageManager().getPackageInfo(badgingPkgName, getPackageInfoFlags());
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (installedInfo != null && pv == installedInfo.versionCode)
          return true;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  public static boolean isUpdateAvailable(Context context, DownloadInfo info, PackageInfo packageInfo) {
    // Uses forceInstall = false, so the outcome also depends on the per-download strict-comparison
    // setting.
    return isUpdateAvailable(context, info, packageInfo, false);
  }

  public static boolean isUpdateAvailable(Context context, DownloadInfo info, PackageInfo packageInfo, boolean forceInstall) {
    if (packageInfo == null)
      return false;

    //1.包名
    String packageName = packageInfo.packageName;

    //新安装的版本号
    int newVersionCode = packageInfo.versionCode;

    if (info != null) {
      // As a side effect, the version code parsed from the APK is written to the record, which
      // lets getApkVersionCode and isAppInstalled use it later.
      info.setAppVersionCode(newVersionCode);
    }
    PackageInfo pi = null;
    try {
      pi = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
    } catch (PackageManager.NameNotFoundException e) {
    }

    // A package that is not installed is never reported, whatever the versions are.
    if (pi == null) {
      return false;
    }

    //已经安装的版本的版本号
    int oldVersionCode = pi.versionCode;

    // forceInstall and the setting both use a strict comparison. By default equal versions also
    // return true. For example, with file 10 and installed 10, the default gives true, while
    // forceInstall or the setting gives false.
    if (forceInstall) {
      return newVersionCode < oldVersionCode;
    }

    if (info != null) {
      if (DownloadSettings.getSettings(info.getId()).getIntWithDefault(decrypt_string.decrypt(new int[]{50726, 79, 72, 85, 82, 71, 74, 74, 121, 81, 79, 82, 78, 121, 85, 71, 75, 67, 121, 80, 67, 84, 85, 79, 73, 72, 121, 69, 73, 66, 67}), 0) == 1) {
        return newVersionCode < oldVersionCode;
      }
    }

    return newVersionCode <= oldVersionCode;
  }

  public static boolean isInstalledForDownload(Context context, DownloadInfo info) {
    return isAppInstalled(context, info, true);
  }

  public static boolean isAppInstalled(Context context, DownloadInfo info, boolean acceptSameVersion) {
    if (info == null)
      return false;

    //1.包名
    String packageName = info.getPackageName();

    int newVersionCode = info.getAppVersionCode();
    // A record with no positive version code falls back to parsing the APK, but only when
    // acceptSameVersion is set. Otherwise the comparison below uses the unknown version as is.
    if (newVersionCode <= 0 && acceptSameVersion) {
      return isApkInstalledMatch(context, info);
    }
    PackageInfo pi = null;
    try {
      pi = context.getPackageManager().getPackageInfo(packageName, getPackageInfoFlags());
    } catch (PackageManager.NameNotFoundException e) {
    }
    if (pi == null)
      return false;

    // This setting key and its effect match the strict check in isUpdateAvailable. With it, the
    // installed version must be strictly higher than the record's version code.
    if (DownloadSettings.getSettings(info.getId()).getIntWithDefault(decrypt_string.decrypt(new int[]{24221, 244, 243, 238, 233, 252, 241, 241, 194, 234, 244, 233, 245, 194, 238, 252, 240, 248, 194, 235, 248, 239, 238, 244, 242, 243, 194, 254, 242, 249, 248}), 0) == 1) {
      return newVersionCode < pi.versionCode;
    }

    return newVersionCode <= pi.versionCode;
  }

  public static int getApkVersionCode(final Context context, final DownloadInfo info) {
    if (context != null) {
      //解析安装包获取获取版本号
      if (info != null && !TextUtils.isEmpty(info.getSavePath()) && !TextUtils.isEmpty(info.getName())) {
        // A version code already stored on the record is returned without parsing. Parse results
        // are stored back the same way.
        int newVersionCodeCache = info.getAppVersionCode();
        if (newVersionCodeCache > 0) {
          return newVersionCodeCache;
        }

        try {
          PackageInfo packageInfo = getApkPackageInfo(context, info, info.getSavePath(), info.getName());
          if (packageInfo != null) {
            int versionCode = packageInfo.versionCode;
            info.setAppVersionCode(versionCode);
            return versionCode;
          }
        } catch (Throwable throwable) {
        }
      }
    }
    // Returns 0 for a null context or record, a missing path or name, an unparsable file, or any
    // exception.
    return 0;
  }

  /**
   * 判断app是否安装过
   */
  public static boolean isApkInstalledMatch(final Context context, final DownloadInfo info) {
    // Parses the APK and compares it with the installed package through isUpdateAvailable, which
    // also stores the version code on the record. A file that cannot be parsed gives false.
    if (context != null) {
      //解析安装包获取获取版本号
      if (info != null && !TextUtils.isEmpty(info.getSavePath()) && !TextUtils.isEmpty(info.getName())) {
        PackageInfo packageInfo = getApkPackageInfo(context, info, info.getSavePath(), info.getName());
        return isUpdateAvailable(context, info, packageInfo);
      }
    }
    return false;
  }

  /**
   * 获取apk包安装信息
   *
   * @param savePath APK文件路径
   * @param fileName APK文件名
   */
  public static PackageInfo getApkPackageInfo(final Context context, final DownloadInfo info, String savePath, String fileName) {
    // Logs the file path and size, then defers to getPackageInfoOf. Returns null when the path or
    // name is empty or the file does not exist.
    if (!TextUtils.isEmpty(savePath) && !TextUtils.isEmpty(fileName)) {
      final File file = new File(savePath, fileName);
      if (file.exists()) {
        String logText = decrypt_string.decrypt(new int[]{22188, 197, 223, 237, 220, 199, 229, 194, 223, 216, 205, 192, 192, 201, 200, 140, 205, 220, 199, 234, 197, 192, 201, 255, 197, 214, 201, 108982, 202, 197, 192, 201, 226, 205, 193, 201, 150}) + file.getPath() + decrypt_string.decrypt(new int[]{13830, 38, 103, 118, 109, 64, 111, 106, 99, 85, 111, 124, 99}) + file.length();
        Log.e(decrypt_string.decrypt(new int[]{25994, 203, 250, 250, 206, 229, 253, 228, 230, 229, 235, 238, 223, 254, 227, 230, 249}), logText);
        return getPackageInfoOf(info, file);
      }
    }
    return null;
  }

  public static String getFileName(String targetUrl, String name, String downloadMimeType, boolean preferUrlNameFirst) {
    // An empty URL returns this fixed string without looking at name or MIME type.
    String result = decrypt_string.decrypt(new int[]{51205});
    if (TextUtils.isEmpty(targetUrl)) {
      return result;
    }
    Uri downloadUri = Uri.parse(targetUrl);
    String defaultName = decrypt_string.decrypt(new int[]{62133, 209, 208, 211, 212, 192, 217, 193, 155, 212, 197, 222});
    String excludedToken = decrypt_string.decrypt(new int[]{17647, 193, 193});
    // When preferUrlNameFirst is set, a non-empty given name is kept. Otherwise the URL's last
    // path segment is used, unless it is empty or contains the excluded token, in which case the
    // fixed default name is used.
    if (preferUrlNameFirst) {
      if (TextUtils.isEmpty(name)) {
        if (TextUtils.isEmpty(downloadUri.getLastPathSegment()) || downloadUri.getLastPathSegment().contains(excludedToken)) {
          name = defaultName;
        } else {
          name = downloadUri.getLastPathSegment();
        }
      }
    } else {
      // In the other mode, a usable last path segment overrides the given name. The given name is
      // kept only when there is no usable segment, and the default is used when both are missing.
      if (!TextUtils.isEmpty(downloadUri.getLastPathSegment()) && !downloadUri.getLastPathSegment().contains(excludedToken)) {
        result = downloadUri.getLastPathSegment();
      }
      if (result != null && !TextUtils.isEmpty(result)) {
        name = result;
      } else if (TextUtils.isEmpty(name)) {
        name = defaultName;
      }
    }
    // For the matching MIME type the fixed suffix is appended, but only if the name does not
    // already end with it, so it is never doubled.
    if (isMatchingType(downloadMimeType)) {
      String requiredSuffix = decrypt_string.decrypt(new int[]{56291, 205, 130, 147, 136});
      if (!name.endsWith(requiredSuffix)) {
        name = name + requiredSuffix;
      }
    }
    return name;
  }

  public static String getUserAgent() {
    return IoUtils.getUserAgent();
  }

  public static String getNameFromExtra(String extension, /*Nullable*/ DownloadSettings downloadSettings) {
    String fileName = null;
    if (downloadSettings != null) {
      JSONObject jsonObject = downloadSettings.getJsonObject(decrypt_string.decrypt(new int[]{21963, 175, 164, 188, 165, 167, 164, 170, 175, 148, 175, 162, 185}));
      // Returns the same fixed string when the settings are null or the JSON object is missing.
      if (jsonObject == null)
        return decrypt_string.decrypt(new int[]{46143});
      // optString gives an empty string for a missing key, and an empty name is returned as is
      // after the optional one-character prefix is stripped.
      fileName = jsonObject.optString(decrypt_string.decrypt(new int[]{57067, 143, 130, 153, 180, 133, 138, 134, 142}));
      if (!TextUtils.isEmpty(fileName) && fileName.startsWith(decrypt_string.decrypt(new int[]{27283, 188}))) {
        fileName = fileName.substring(1);
      }
      if (TextUtils.isEmpty(fileName))
        return fileName;
      // Without the placeholder token, the extension is simply appended. With it, the name is
      // treated as a format template. A formatting failure leaves the template unchanged.
      if (!fileName.contains(decrypt_string.decrypt(new int[]{306, 23, 65}))) {
        fileName += extension;
      } else {
        try {
          fileName = String.format(fileName, extension);
        } catch (Throwable e) {
        }
      }
      // Longer names keep their last 255 characters, so the extension survives. For example, a
      // 300-character name becomes substring(45).
      if (fileName.length() > 255) {
        fileName = fileName.substring(fileName.length() - 255);
      }
      return fileName;
    }
    return decrypt_string.decrypt(new int[]{46143});
  }

  public static boolean isJsonFlagTrue(String string) {
    boolean returnFlag = false;
    // Empty or invalid JSON gives false. Otherwise the result is true only when the fixed key is
    // the boolean true, with false as the default.
    if (!TextUtils.isEmpty(string)) {
      JSONObject jo = null;
      try {
        jo = new JSONObject(string);
      } catch (JSONException e) {
        e.printStackTrace();
        return returnFlag;
      }
      if (jo.optBoolean(decrypt_string.decrypt(new int[]{6685, 127, 116, 115, 121, 66, 124, 109, 109}), false)) {
        returnFlag = true;
      }
    }
    return returnFlag;
  }

  public static boolean isJsonAllowed(String string) {
    boolean janame = false;
    if (!TextUtils.isEmpty(string)) {
      JSONObject jo = null;
      try {
        jo = new JSONObject(string);
      } catch (JSONException e) {
        e.printStackTrace();
        return janame;
      }
      // Returns true when the first key is true, or when the second key is explicitly false. The
      // second key defaults to true, so a missing or unparsable string, or an object with neither
      // key set, gives false.
      if (!jo.optBoolean(decrypt_string.decrypt(new int[]{65385, 11, 0, 7, 13, 54, 8, 25, 25}), false)) {
        if (jo.optBoolean(decrypt_string.decrypt(new int[]{4135, 70, 82, 83, 72, 120, 78, 73, 84, 83, 70, 75, 75, 120, 80, 78, 83, 79, 120, 73, 72, 83, 78, 65, 78, 68, 70, 83, 78, 72, 73}), true)) {
          return janame;
        }
      }
      janame = true;
    }
    return janame;
  }

  public static int mapStatusToState(int status) {
    // The exact codes 0, -2 and 1 are checked before the DownloadStatus ranges, so they always get
    // 0, 2 and 4. Status 11 counts as downloading (1), finished statuses give 3, and anything else
    // gives 0.
    if (status == 0)
      return 0;
    else if (status == -2)
      return 2;
    else if (status == 1)
      return 4;
    else if (DownloadStatus.isDownloading(status) || status == 11)
      return 1;
    else if (DownloadStatus.isDownloadOver(status))
      return 3;
    else
      return 0;
  }

  public static boolean isMatchingType(String type) {
    // True only for a non-empty string equal to one fixed MIME type, case-sensitively. Callers use
    // it to decide whether to add the suffix in getFileName.
    return !TextUtils.isEmpty(type) && type.equals(decrypt_string.decrypt(new int[]{4716, 13, 28, 28, 0, 5, 15, 13, 24, 5, 3, 2, 67, 26, 2, 8, 66, 13, 2, 8, 30, 3, 5, 8, 66, 28, 13, 15, 7, 13, 11, 9, 65, 13, 30, 15, 4, 5, 26, 9}));
  }

  public static boolean isSystemColorDefault(Context context) {
    // Releases up to KITKAT_WATCH (API 20) always return false.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT_WATCH)
      return false;
    if (context == null)
      return false;
    TypedArray typedArray = null;
    try {
      // Compares the color resource from ResourceIds with the first color in a styled attribute
      // set obtained through ResourceIds. The result is true only when the two are exactly equal.
      // Any lookup failure returns false, and the TypedArray is recycled in finally on every path.
      int defColor = context.getResources().getColor(ResourceIds.getColorResId());
      int[] attrs = new int[]{ResourceIds.getLayoutResId(), ResourceIds.getDrawableResId()};
      typedArray = context.obtainStyledAttributes(ResourceIds.getStringResId(), attrs);
      int color = typedArray.getColor(0, 0);
      if (defColor == color) {
        return true;
      }
    } catch (Throwable e) {
      return false;
    } finally {
      if (typedArray != null) {
        try {
          typedArray.recycle();
        } catch (Throwable e) {
        }
      }

    }
    return false;
  }

  /**
   * The channel is cached for the whole process once it is created.
   */
  private static NotificationChannel notificationChannel;

  public static String ensureNotificationChannel(Context context) {
    String channelId = decrypt_string.decrypt(new int[]{49896, 217, 217, 217, 217, 217, 217});
    try {
      // Once the field is set, later calls return the fixed channel id here without registering
      // again.
      if (notificationChannel != null)
        return channelId;
    } catch (Throwable e) {
      e.printStackTrace();
      return channelId;
    }

    String channelName = decrypt_string.decrypt(new int[]{12041, 106, 97, 104, 103, 103, 108, 101, 86, 104, 121, 121, 109, 102, 126, 103, 101, 102, 104, 109, 108, 123});
    int importance = NotificationManager.IMPORTANCE_DEFAULT;
    try {
      // The channel has default importance, no sound and no badge. If creating it fails, the id is
      // still returned and the field stays null, so a later call tries again.
      notificationChannel = new NotificationChannel(channelId, channelName, importance);
      notificationChannel.setSound(null, null);
      notificationChannel.setShowBadge(false);
    } catch (Throwable e) {
      e.printStackTrace();
      return channelId;
    }

    String notificationService = decrypt_string.decrypt(new int[]{1178, 244, 245, 238, 243, 252, 243, 249, 251, 238, 243, 245, 244});
    // Register the channel
    try {
      // The field is assigned before registration. If this step throws, the error is only printed,
      // and later calls still return early at the null check.
      NotificationManager notificationManager = (NotificationManager) context.getSystemService(notificationService);
      notificationManager.createNotificationChannel(notificationChannel);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return channelId;
  }

  public static List<String> getPresetList() {
    // Builds a new two-entry list of fixed strings on every call, so callers may change it freely.
    List<String> entries = new ArrayList<>(2);
    entries.add(decrypt_string.decrypt(new int[]{36925, 92, 77, 77, 81, 84, 94, 92, 73, 84, 82, 83, 18, 75, 83, 89, 19, 92, 83, 89, 79, 82, 84, 89, 19, 77, 92, 94, 86, 92, 90, 88, 16, 92, 79, 94, 85, 84, 75, 88}));
    entries.add(decrypt_string.decrypt(new int[]{13173, 20, 5, 5, 25, 28, 22, 20, 1, 28, 26, 27, 90, 1, 1, 5, 20, 1, 22, 29}));
    return entries;
  }

  /**
   * 把数据放进下载队列进行下载
   *
   * @param onlyWifi 是否仅在wifi网络下载
   */
  public static void enqueueDownload(DownloadInfo info, boolean hasNotification, boolean onlyWifi) {
    // The config's setters are named after its own fields; each value goes to the field that
    // startDownload hands to the same task option.
    AppDownloadConfig appDownloadConfig = new AppDownloadConfig(DownloadFacade.getAppContext(), info.getUrl())
      .setSavePath(info.getTitle())
      .setMimeType(info.getName())
      .setDownloadUrl(info.getSavePath())
      .setShowNotification(info.isShowNotification())
      .setNotifyOnComplete(info.isAutoInstallWithoutNotification())
      .setAllowBackground(info.isOnlyWifi() || onlyWifi)
      .setNotificationTitle(info.getExtra())
      .setReferer(info.getMimeType())
      .setDownloadInfos(info.getExtraHeaders())
      .setPausable(true)
      .setPriority(info.getRetryCount())
      .setNotificationId(info.getBackUpUrlRetryCount())
      .setBackupUrls(info.getBackUpUrls())
      .setBufferSize(info.getMinProgressTimeMsInterval())
      .setThreadCount(info.getMaxProgressCount())
      .setSupportResume(hasNotification)
      .setWifiOnly(info.isNeedHttpsToHttpRetry())
      .setAppName(info.getPackageName())
      .setFileHash(info.getMd5())
      .setTotalBytes(info.getExpectFileLength())
      .setCancelable(info.isNeedDefaultHttpServiceBackUp())
      .setOnlyWifi(info.isNeedReuseFirstConnection())
      .setAllowRedirect(info.isNeedIndependentProcess())
      .setEnqueueType(info.getEnqueueType())
      .setAutoInstall(info.isForce())
      .setMultiThread(info.isHeadConnectionAvailable())
      .setResumeEnabled(info.isNeedRetryDelay())
      .setFileName(info.getRetryDelayTimeArray())
      .setExtraJson(parseJson(info.getDownloadSettingString())) //附带上downloadSetting
      .setExtraInfo(info.getIconUrl())
      .setRetryTimes(info.getExecutorGroup())
      .setCheckDiskSpace(info.isAutoInstall());
    // The onlyWifi argument is ORed with the record's own flag, and hasNotification goes to
    // setSupportResume. The extra JSON is null when the stored settings string is empty or
    // invalid.
    AppDownloader.getInstance().startDownload(appDownloadConfig);
  }

  private static JSONObject parseJson(String jsonString) {
    // Returns null for an empty string or any parse error, never an exception.
    if (!TextUtils.isEmpty(jsonString)) {
      try {
        return new JSONObject(jsonString);
      } catch (Throwable e) {
      }
    }

    return null;
  }

  public static void finishActivity(Activity activity)  {
    try {
      // Does nothing for a null activity or one that is already finishing. An exception from
      // finish is printed, not thrown.
      if (activity != null && !activity.isFinishing()) {
        activity.finish();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static PackageInfo getPackageInfoOf(DownloadInfo downloadInfo, File file) {
    // Without a record, the file is parsed every time. With a record, its stored package info is
    // reused, and only when that is null is the file parsed and the result, possibly null, stored
    // back.
    PackageInfo result = downloadInfo == null ? ApkPackageParser.getPackageInfo(DownloadFacade.getAppContext(), file, getPackageInfoFlags()) : downloadInfo.getPackageInfo();
    if (result == null && downloadInfo != null) {
      result = ApkPackageParser.getPackageInfo(DownloadFacade.getAppContext(), file, getPackageInfoFlags());
      downloadInfo.setPackageInfo(result);
    }
    return result;
  }

  public static int dpToPx(Context context, float dp) {
    float scaleFactor = context.getResources().getDisplayMetrics().density;
    // Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example, 3
    // dp at density 1.5 gives 4.5 + 0.5 = 5.0, which becomes 5.
    return (int) (dp * scaleFactor + 0.5f);
  }

}
