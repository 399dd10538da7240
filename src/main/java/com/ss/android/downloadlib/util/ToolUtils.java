/*
 * Provides static helpers for the download library: file checks, JSON helpers that delegate to
 * JsonMerger, PackageManager queries for install state, versions, icons and signatures,
 * version-string comparison, storage sizes and a few small utilities. Several methods fall back to
 * the global context and config from DownloadConfigHolder when no context is passed, so that
 * holder must be set up before they are called. Install checks form a chain: isAppInstalled and
 * isModelInstalled call checkAppInstallStatus, which calls isVersionSatisfied, which calls
 * compareVersion. isInstalledOutdated builds on isPackageInstalled and getExternalApkFile, and
 * getStorageSizeOr builds on getFileSizeOrDefault.
 */
package com.ss.android.downloadlib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.ss.android.download.api.config.DownloadHandlerConfig;
import com.ss.android.download.api.config.AppConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.util.JsonMerger;
import com.ss.android.downloadad.api.info.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.downloadlib.addownload.model.AppInstallStatus;
import com.ss.android.socialbase.appdownloader.DownloadInstaller;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.log.Logger;
import com.ss.android.socialbase.downloader.messages.IoUtils;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtils {
    private static Object[] EMPTY_ARGS = new Object[0];
    private static Object[] sCache = new Object[73];
    //十六进制字符常量
    final static char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    };
    private static String sCachedString = null;

    /**
     * Returns false for a null or empty path; otherwise reports File.exists for that path.
     */
    public static boolean fileExists(String absf) {
        if (!TextUtils.isEmpty(absf)) {
            return new File(absf).exists();
        }
        return false;
    }

    /**
     * Behaves the same as fileExists: false for a null or empty path, otherwise File.exists.
     */
    public static boolean isExistingFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        return new File(filePath).exists();
    }

    /**
     * Reads the key through JsonMerger.optLong, so the result for a missing key or a non-numeric
     * value is whatever that helper returns.
     */
    public static long getJsonLong(JSONObject json, String key) {
        return JsonMerger.optLong(json, key);
    }

    /**
     * 合并两个json
     */
    public static JSONObject mergeJson(JSONObject json1, JSONObject json2) {
        return JsonMerger.merge(json1, json2);
    }

    /**
     * 对json进行copy
     */
    public static JSONObject copyJson(JSONObject jsonObject) {
        return JsonMerger.merge(jsonObject);
    }

    /**
     * Hands the whole varargs array to JsonMerger.merge, which decides how later objects combine
     * with earlier ones.
     */
    public static JSONObject mergeJsonArray(JSONObject... jsonObjects) {
        return JsonMerger.merge(jsonObjects);
    }

    /**
     * 判断是否有可处理该intent的Activity
     */
    public static boolean hasActivityForIntent(Context context, Intent intent) {
        // Any exception from the package query is swallowed and reported as false, so a failing
        // lookup reads the same as no matching activity.
        try {
            List<ResolveInfo> resolved = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolved == null || resolved.isEmpty()) {
                return false;
            }
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取size对应的可读文字。
     *
     * @param size 字节大小。
     */
    public static String formatFileSize(final long size) {
        long kb = 1024;
        long mb = (kb * 1024);
        long gb = (mb * 1024);

        DecimalFormat decimalFormat = new DecimalFormat(decrypt_string.decrypt(new int[]{52863,79,81,79,79}));
        String fileSizeString = "";
        // The same mb suffix is used on both lower branches, so small sizes are shown as a
        // fraction of an mb, never in smaller units.
        if (size >= gb) {
            fileSizeString = (size / gb) + decrypt_string.decrypt(new int[]{14663,0});
        } else if (size >= mb) {
            // Integer division also truncates here: 1,572,864 bytes gives 1.
            fileSizeString = (size / mb) + decrypt_string.decrypt(new int[]{3834,183});
        } else {
            // Below one mb the value is a float fraction run through the decimal pattern; for
            // example, 524,288 bytes gives 0.5 before formatting.
            fileSizeString = decimalFormat.format((float)size / (float)mb) + decrypt_string.decrypt(new int[]{3834,183});
        }
        return fileSizeString;
    }

    /**
     * Maps the ad info's source id to the downloader's own DownloadInfo, then parses the saved APK
     * at its save path and name. Returns null if there is no ad info, the downloader knows no such
     * id, or parsing throws.
     */
    public static PackageInfo getDownloadedPackageInfo(AdDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return null;
        }

        DownloadInfo internal = Downloader.getInstance(DownloadConfigHolder.getContext()).getDownloadInfo(downloadInfo.getSourceId());
        if (internal == null) {
            return null;
        }

        try {
            return DownloadInstaller.getApkPackageInfo(DownloadConfigHolder.getContext(), internal, internal.getSavePath(), internal.getName());
        } catch (Throwable ignored) {
        }

        return null;
    }

    /**
     * Parses the archive at the path and loads its icon, returning null if the archive cannot be
     * parsed or icon loading throws.
     */
    public static Drawable getApkIcon(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return null;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        if (info != null) {
            ApplicationInfo appInfo = info.applicationInfo;
            // loadIcon reads resources from the application's source directories, so both are
            // pointed at the archive file before loading.
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            try {
                return appInfo.loadIcon(pm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns -1 when the context is null, the name is empty, or the package is not installed;
     * otherwise returns the installed versionCode.
     */
    public static int getVersionCode(Context context, String packageName) {
        int versionCode;

        if (context == null || TextUtils.isEmpty(packageName)) {
            return -1;
        }

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            if (pi != null) {
                versionCode = pi.versionCode;
            } else {
                versionCode = -1;
            }
        } catch (PackageManager.NameNotFoundException e) {
            versionCode = -1;
        }

        return versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        // This decoded default is what callers get for a null context, an empty name or an
        // uninstalled package.
        String versionName = decrypt_string.decrypt(new int[]{21100});

        if (context != null && !TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                if (pi != null) {
                    versionName = pi.versionName;
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }

        return versionName;
    }

    /**
     * Returns null unless the package is installed and a context and name are given; only
     * NameNotFoundException is caught.
     */
    public static Drawable getAppIcon(Context context, String packageName) {
        Drawable res = null;
        if (context != null && !TextUtils.isEmpty(packageName)) {
            try {
                PackageManager pm = context.getPackageManager();
                res = pm.getApplicationInfo(packageName, 0).loadIcon(pm);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return res;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        //未传入context时使用全局context
        if (context == null) {
            // Falls back to the global context, so callers may pass null.
            context = DownloadConfigHolder.getContext();
        }

        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, 0);
            // getPackageInfo throws for an uninstalled package, and the catch below turns that
            // into false.
            return pi != null;
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Starts from a freshly built status and fills it only when the package is installed. An
     * uninstalled package throws NameNotFoundException, which is caught, so the status is returned
     * as constructed.
     */
    public static AppInstallStatus checkAppInstallStatus(String packageName, int versionCode, String versionName) {
        AppInstallStatus status = new AppInstallStatus();
        if (TextUtils.isEmpty(packageName)) {
            return status;
        }

        try {
            PackageInfo pi = DownloadConfigHolder.getContext().getPackageManager().getPackageInfo(packageName, 0);
            if (pi != null) {
                status.setRetryCount(pi.versionCode);
                // Installed apps start as active and are moved to pending only when the app config
                // turns on version checking and the installed version falls short of the requested
                // one.
                status.setState(AppInstallStatus.STATE_ACTIVE);

                AppConfig config = DownloadConfigHolder.getAppConfig();
                if (config != null && config.isVersionCheckEnabled() && (!isVersionSatisfied(pi.versionCode, versionCode, pi.versionName, versionName))) {
                    status.setState(AppInstallStatus.STATE_PENDING);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Treats a requirement with version code 0 and no name as always met. A positive code is met
     * by any installed code at least that high; for example, target 120 is met by 125. In every
     * other case, including a lower installed code, the names decide through compareVersion. Its
     * -2 for a missing or unparsable name counts as not met.
     */
    private static boolean isVersionSatisfied(int selfVersionCode, int targetVersionCode, String selfVersionName, String targetVersionName) {
        if (targetVersionCode == 0 && TextUtils.isEmpty(targetVersionName)) {
            return true;
        } else if (targetVersionCode > 0 && selfVersionCode >= targetVersionCode) {
            return true;
        } else {
            return compareVersion(selfVersionName, targetVersionName) >= 0;
        }
    }

    /**
     * Passes the ad info's package name, version code and version name to checkAppInstallStatus
     * and returns that status's isActive result.
     */
    public static boolean isAppInstalled(AdDownloadInfo model) {
        if (model == null) {
            return false;
        }

        return checkAppInstallStatus(model.getPackageName(), model.getVersionCode(), model.getVersionName()).isActive();
    }

    /**
     * Same check as isAppInstalled, but for a DownloadModel.
     */
    public static boolean isModelInstalled(DownloadModel model) {
        if (model == null) {
            return false;
        }

        return checkAppInstallStatus(model.getPackageName(), model.getVersionCode(), model.getVersionName()).isActive();
    }

    /**
     * 检测intent在给定的上下文中是否可以被处理
     */
    public static boolean canResolveIntent(Context context, Intent intent) {
        if (intent == null) {
            return false;
        }

        if (context == null) {
            context = DownloadConfigHolder.getContext();
        }

        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return list != null && list.size() > 0;
    }

    /**
     * 判断已存在安装包是否与新包的packageName, versionCode匹配
     */
    public static boolean isApkMatchingPackage(Context context, String filePath, String packageName) {
        if (context == null || TextUtils.isEmpty(filePath) || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            File file = new File(filePath);
            if (file.exists()) {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (packageInfo == null) {
                    return false;
                }
                String filePkg = packageInfo.packageName;
                int fileVersionCode = packageInfo.versionCode;
                if (!filePkg.equals(packageName)) {
                    return false;
                }

                // Not being installed is expected here, so NameNotFoundException is ignored and
                // the null is handled in the return.
                PackageInfo installPkgInfo = null;
                try {
                    installPkgInfo = pm.getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException ignored) {

                }
                return (installPkgInfo != null && fileVersionCode == installPkgInfo.versionCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 判断安装包版本是否不高于已安装版本
     */
    public static boolean isApkNotNewer(Context context, String filePath) {
        if (context == null || filePath == null || TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            File file = new File(filePath);
            if (file.exists()) {
                PackageManager pm = context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
                if (packageInfo == null) {
                    return false;
                }
                String filePkg = packageInfo.packageName;
                int fileVersionCode = packageInfo.versionCode;
                PackageInfo installPkgInfo = null;
                try {
                    installPkgInfo = pm.getPackageInfo(filePkg, 0);
                } catch (PackageManager.NameNotFoundException ignored) {

                }

                return (installPkgInfo != null && fileVersionCode <= installPkgInfo.versionCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Returns null when the package has no launch intent.
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        // Adds this category only if it is missing, so the intent never holds it twice.
        String category = decrypt_string.decrypt(new int[]{12346,91,84,94,72,85,83,94,20,83,84,78,95,84,78,20,89,91,78,95,93,85,72,67,20,118,123,111,116,121,114,127,104});
        if (!intent.hasCategory(category)) {
            intent.addCategory(category);
        }
        // Clears the package restriction; the component set by getLaunchIntentForPackage still
        // targets the app.
        intent.setPackage(null);
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // NEW_TASK lets the intent be started from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Returns the installed package's signatures, or null if the package is missing or the lookup
     * throws.
     */
    public static Signature[] getInstalledSignatures(Context context, String packageName) {
        Signature[] installedSignatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                installedSignatures = packageInfo.signatures;
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        return installedSignatures;
    }

    /**
     * Reads signatures from an APK file that need not be installed, returning null on any failure.
     */
    public static Signature[] getApkSignatures(Context context, String apkPathName) {
        Signature[] apkSignatures = null;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(apkPathName, PackageManager.GET_SIGNATURES);
            if (packageInfo != null) {
                apkSignatures = packageInfo.signatures;
            }
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }

        return apkSignatures;
    }

    /**
     * Compares arrays element by element, in order, so [A, B] and [B, A] are unequal. Two nulls,
     * or the same array, are equal; one null array is not. A null entry matches only another null
     * entry.
     */
    public static boolean areSignaturesEqual(Signature[] sigsA, Signature[] sigsB) {
        if (sigsA == sigsB) {
            return true;
        }

        if (sigsA == null || sigsB == null) {
            return false;
        }

        if (sigsA.length != sigsB.length) {
            return false;
        }

        for (int i = 0; i < sigsA.length; i++) {
            if ((sigsA[i] == null && sigsB[i] != null) || (sigsA[i] != null && !sigsA[i].equals(sigsB[i]))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Decides whether an installed package looks older than its files in external storage.
     * Uninstalled packages and empty names give false, and any exception while checking the
     * directory gives true.
     */
    public static boolean isInstalledOutdated(String pkgName) {
        Context context = DownloadConfigHolder.getContext();

        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }

        if (!isPackageInstalled(context, pkgName)) {
            return false;
        }

        int targetVersion = context.getApplicationInfo().targetSdkVersion;
        // When this config value is 0 on Android Q or later with scoped storage in effect, the
        // method reports outdated without checking any files.
        if (DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{33405,26,24,9,34,24,5,9,34,25,20,15,34,16,18,25,24})) == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // By operator precedence this reads as (target 29 and not legacy storage) or
                // target above 29.
                if (targetVersion == 29 && !Environment.isExternalStorageLegacy() || targetVersion > 29) {
                    return true;
                }
            }
        }

        File installedDir;
        try {
            // With the same config value set to 1, on Q or later and targeting Q or later, the
            // directory comes from getExternalApkFile. Otherwise it is under the external storage
            // root, with a fixed prefix plus the package name.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q
                    && DownloadConfigHolder.getJsonConfig().optInt(decrypt_string.decrypt(new int[]{33405,26,24,9,34,24,5,9,34,25,20,15,34,16,18,25,24})) == 1) {
                installedDir = getExternalApkFile(context, pkgName);
            } else {
                installedDir = new File(Environment.getExternalStorageDirectory().getPath(), decrypt_string.decrypt(new int[]{40156,189,178,184,174,179,181,184,243,184,189,168,189,243}) + pkgName);
            }
            if (installedDir.exists()) {
                long installedFileTime =
                        FileUtils.getFileTime(installedDir);
                PackageInfo pkgInfo =
                        context.getPackageManager().getPackageInfo(pkgName, 0);
                if (pkgInfo != null) {
                    // Outdated means the app's last update is older than the directory's file
                    // time; a missing directory falls through to false.
                    return pkgInfo.lastUpdateTime < installedFileTime;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return false;
    }

    /**
     * Goes up two levels from this app's external files directory and appends the target package
     * name. This gives a sibling of this app's own directory at the same level. The resulting path
     * is logged before it is returned.
     */
    public static File getExternalApkFile(Context context, String pkgName) {
        File file = context.getExternalFilesDir(null);
        File externalFilesDir = file.getParentFile();
        String externalStorageDir = null;
        if (externalFilesDir != null) {
            externalStorageDir = externalFilesDir.getParent();
        }

        File installedDir = new File(externalStorageDir + File.separator + pkgName);
        String log = decrypt_string.decrypt(new int[]{3550,185,187,170,155,166,170,154,183,172,228,254,184,183,178,187,240,170,177,141,
                170,172,183,176,185,246,247,243,243,224}) + installedDir.toString();
        Logger.debug(decrypt_string.decrypt(new int[]{13226,254,197,197,198,255,222,195,198,217}), log);
        return installedDir;
    }

    /**
     * Adding 0.5 before the int cast rounds to the nearest pixel: 10 dip at density 2.75 gives
     * 27.5 + 0.5 = 28.
     */
    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * A limit of 0 returns a fixed decoded value. Otherwise a string longer than the limit is cut
     * to its first limit characters, and null, empty or short strings are returned unchanged.
     */
    public static String truncateString(String str, int limit) {
        String result;
        if (limit == 0) {
            result = decrypt_string.decrypt(new int[]{56558});
        } else {
            result = !TextUtils.isEmpty(str) && str.length() > limit ? str.substring(0, limit) : str;
        }
        return result;
    }

    /**
     * Returns 1, 0 or -1 for newer, equal or older, and -2 when either side is empty or any
     * segment compared is not an integer. The NumberFormatException is caught and falls through to
     * the final return.
     */
    public static int compareVersion(String selfVersion, String targetVersion) {
        final String regex = decrypt_string.decrypt(new int[]{11329,29,111});
        try {
            if (TextUtils.isEmpty(selfVersion) || TextUtils.isEmpty(targetVersion)) {
                return -2;
            } else if (selfVersion.equals(targetVersion)) {
                return 0;
            } else {
                String[] currentVersionName = selfVersion.split(regex);
                String[] newVersionName = targetVersion.split(regex);
                int len = Math.min(currentVersionName.length, newVersionName.length);
                int result = 0;
                int i = 0;
                // Segments are compared as integers, so segments [1, 10] against [1, 9] give 1,
                // not the result of a text comparison.
                for (; i < len; i++) {
                    result = Integer.parseInt(currentVersionName[i]) - Integer.parseInt(newVersionName[i]);
                    if (result != 0) {
                        break;
                    }
                }
                // When the shared segments match, only a non-zero extra segment decides. So [1, 2,
                // 0] against [1, 2] gives 0, and [1, 2, 1] against [1, 2] gives 1.
                if (result == 0) {
                    for (int j = i; j < currentVersionName.length; j++) {
                        if (Integer.parseInt(currentVersionName[j]) > 0) {
                            return 1;
                        }
                    }
                    for (int j = i; j < newVersionName.length; j++) {
                        if (Integer.parseInt(newVersionName[j]) > 0) {
                            return -1;
                        }
                    }
                    return 0;
                } else {
                    return result > 0 ? 1 : -1;
                }
            }
        } catch (Exception e) {
        }
        return -2;
    }

    /** An ad model with an id, the kind whose clicks are reported and linked. */
    public static boolean isValidAdModel(DownloadModel model) {
        return model != null && model.isAd() && model.getId() > 0;
    }

    /**
     * Delegates the joining of the given parts to JsonMerger.join.
     */
    public static String joinStrings(String... component) {
        return JsonMerger.join(component);
    }

    /**
     * 返回第一个非null的引用，如果都为null，抛异常
     */
    public static <T> T firstNonNull(T... objects) {
        String exceptionMsg = decrypt_string.decrypt(new int[]{49092,165,182,163,183,228,173,183,228,170,177,168,168});
        if (objects == null) {
            throw new IllegalArgumentException(exceptionMsg);
        }

        for (T object : objects) {
            if (object != null) {
                return object;
            }
        }

        throw new IllegalArgumentException(exceptionMsg);
    }

    /**
     * Measures the external storage root through getFileSizeOrDefault and returns the default on
     * any exception.
     */
    public static long getStorageSizeOr(long defaultValue) {
        long size;
        try {
            size = ToolUtils.getFileSizeOrDefault(Environment.getExternalStorageDirectory(), defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
            size = defaultValue;
        }
        return size;
    }


    /**
     * 判断targetSdk与系统版本是否均为33
     */
    public static boolean isAndroid13Target() {
        try {
            PackageInfo info = DownloadConfigHolder.getContext().getPackageManager().getPackageInfo(DownloadConfigHolder.getContext().getPackageName(), 0);
            return info.applicationInfo.targetSdkVersion == Build.VERSION_CODES.TIRAMISU && Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the default for a null file or when IoUtils.getStorageSize throws; otherwise returns
     * whatever that call reports for the absolute path.
     */
    public static long getFileSizeOrDefault(File file, long defaultValue) {
        long size;
        if (file == null) {
            return defaultValue;
        }
        try {
            size = IoUtils.getStorageSize(file.getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
            size = defaultValue;
        }

        return size;
    }

    /**
     * Returns -1 for a null path, below JELLY_BEAN_MR2, or when StatFs fails; otherwise returns
     * the total bytes of the filesystem holding the path.
     */
    public static long getTotalSpace(File path) {
        long TotalBlocks = -1L;
        if (path == null) {
            return TotalBlocks;
        }

        try {
            StatFs stat = new StatFs(path.getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                TotalBlocks = stat.getTotalBytes();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return TotalBlocks;
    }

    public static boolean isMainThread() {
        // A thread with no looper has a null myLooper, which never equals the main looper.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Skips a null object or an empty key. putOpt also does nothing when the key or value is null,
     * and a JSONException is printed instead of thrown.
     */
    public static void putJsonSafely(JSONObject json, String key, Object value) {
        if (json == null || TextUtils.isEmpty(key)) {
            return;
        }

        try {
            json.putOpt(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the handler config allows the named action for the global context.
     */
    public static void bringAppToFront() {
        try {
            DownloadHandlerConfig config = DownloadConfigHolder.getDownloadHandlerConfig();
            Context context = DownloadConfigHolder.getContext();
            if (!config.isAllowed(context, decrypt_string.decrypt(new int[]{821,84,91,81,71,90,92,81,27,69,80,71,88,92,70,70,92,90,91,27,103,112,122,103,113,112,103,106,97,116,102,126,102}))) {
                return;
            }

            ActivityManager am = (ActivityManager) DownloadConfigHolder.getContext().getSystemService(decrypt_string.decrypt(new int[]{32007,102,100,115,110,113,110,115,126}));
            // Looks at up to 20 running tasks and moves the first one whose top activity belongs
            // to this app to the front, with home. It returns after the first match.
            List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(20);
            for (ActivityManager.RunningTaskInfo info : infos) {
                if (DownloadConfigHolder.getContext().getPackageName().equals(info.topActivity.getPackageName())) {
                    am.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns a map, empty for a null object. Values are converted with optString, and an
     * exception part way through leaves the keys read so far.
     */
    public static HashMap<String, String> jsonToMap(JSONObject jsonObject) {
        HashMap<String, String> result = new HashMap<>();

        if (jsonObject == null) {
            return result;
        }

        try {
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                result.put(key, jsonObject.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
