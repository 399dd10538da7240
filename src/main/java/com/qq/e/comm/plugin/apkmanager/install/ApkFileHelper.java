/*
 * Works with the APK file that belongs to a download task. It finds the file by appending a fixed
 * suffix to the task description, checks that the file exists or has content, and deletes it
 * together with files whose paths extend its path. It also checks a downloaded archive against an
 * expected package name through PackageManager, and checks whether a package is installed.
 * getTaskFile is the shared lookup used by deleteTaskFiles and hasApkFile, while
 * hasCompletedDownload builds its key with a different suffix.
 */
package com.qq.e.comm.plugin.apkmanager.install;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.handler.InstallUtils;
import com.qq.ads.comm.plugin.util.AppInfoUtil;
import com.qq.ads.comm.plugin.util.FileUtils;
import com.qq.ads.comm.plugin.util.Logger;
import com.qq.ads.comm.plugin.util.Md5Util;

import java.io.File;
import java.io.FileFilter;

import yaq.gdtadv;

public class ApkFileHelper {
    public static String queryPackageName(Context context, String packageName) {
        // Returns whatever gdtadv.getobjresult yields for these arguments, cast to String.
        return (String) gdtadv.getobjresult(479, 1, context, packageName);
    }

    public static String toKey(String str) {
        // Identity mapping, so file keys are exactly the task description.
        return str;
    }

    /**
     * Returns true whenever there is nothing to delete, and also after deleting; it returns false
     * only when an exception is thrown, and the results of the individual delete calls are
     * ignored.
     */
    public static boolean deleteTaskFiles(final ApkDownloadTask task) {
        try {
            File tempDir = FileUtils.getCheckedRootSubDir();
            if (tempDir == null) {
                return true;
            }
            final File taskFile = getTaskFile(task);
            if (taskFile == null) {
                return true;
            }
            File[] listFiles = tempDir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {
                    // This is a prefix match on the absolute path. Any file in the root directory
                    // whose path begins with the task file path is deleted as well, for example
                    // the same name with an extra suffix. Only direct children of the root
                    // directory are listed.
                    return pathname.getAbsolutePath().startsWith(taskFile.getAbsolutePath());
                }
            });
            if (listFiles == null || listFiles.length == 0) {
                return true;
            }
            for (File file : listFiles) {
                file.delete();
            }
            return true;
        } catch (Throwable th) {
            Logger.logError(decrypt_string.decrypt(new int[]{41676, 171, 168, 184, 147, 184, 173, 171, 147, 168, 163, 187, 162, 160, 163, 173, 168, 147, 173, 188, 167}), decrypt_string.decrypt(new int[]{43256, 156, 157, 148, 157, 140, 157, 216, 153, 136, 147, 216, 158, 145, 148, 157, 139, 216, 157, 138, 138, 151, 138}), th);
            return false;
        }
    }

    public static boolean isApkUsable(File file, String packageName, Context context) {
        // Only result code 0 counts as usable; a missing file, an unparsable archive and a package
        // mismatch all return false.
        return checkApkArchive(file, packageName, context).first.intValue() == 0;
    }

    /**
     * Result codes: 0 means the archive parses and its package matches packageName; 1 means it does not
     * parse and is not a valid zip; 2 means it does not parse but is a valid zip; 8 means the
     * package name differs; 4 means the file is null or missing. The string part is a diagnostic
     * message.
     */
    public static Pair<Integer, String> checkApkArchive(File file, String packageName, Context context) {
        if (file != null && file.exists()) {
            // Flag 1 is PackageManager.GET_ACTIVITIES. getPackageArchiveInfo returns null when the
            // file cannot be parsed as a package, which leads to the two failure codes below.
            PackageInfo packageArchiveInfo = context.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 1);
            String decrypt = decrypt_string.decrypt(new int[]{65194, 65958});
            if (packageArchiveInfo == null) {
                String decrypt2 = decrypt_string.decrypt(new int[]{48040, 230, 199, 220, 136, 233, 216, 195, 83122});
                // The diagnostic joins the expected package name, the file length and the file's
                // MD5 with a separator. The MD5 is computed on both parse-failure paths, so it
                // reads the whole file.
                String fileDetails = packageName + decrypt + file.length() + decrypt + Md5Util.md5File(file);
                // Separates a damaged or truncated zip (code 1) from a well-formed zip that still
                // does not parse as a package (code 2).
                if (!FileUtils.isValidZip(file)) {
                    Logger.logDebug(decrypt_string.decrypt(new int[]{3368, 78, 65, 68, 77, 8, 65, 91, 8, 70, 71, 92, 8, 73, 88, 67}));
                    return new Pair<>(1, decrypt2 + fileDetails);
                }
                Logger.logDebug(decrypt_string.decrypt(new int[]{35607, 103, 124, 55, 113, 126, 123, 114, 55, 115, 120, 114, 100, 55, 121, 120, 99, 55, 113, 126, 99, 55, 116, 98, 101, 101, 114, 121, 99, 55, 100, 110, 100, 99, 114, 122}));
                return new Pair<>(2, decrypt_string.decrypt(new int[]{22333, 124, 77, 86, 29, 77, 92, 94, 86, 92, 90, 88, 116, 83, 91, 82, 29, 84, 78, 29, 83, 72, 81, 81, 108583}) + fileDetails);
            } else if (!packageArchiveInfo.packageName.equals(packageName)) {
                String decrypt3 = decrypt_string.decrypt(new int[]{33846, 102, 87, 85, 93, 87, 81, 83, 22, 88, 87, 91, 83, 22, 95, 69, 22, 88, 89, 66, 22, 22, 95, 88, 85, 89, 88, 69, 95, 69, 66, 83, 88, 66, 12});
                String archivePackageName = packageArchiveInfo.packageName;
                // The message lists the archive's package name first, then the expected one.
                return new Pair<>(8, decrypt3 + archivePackageName + decrypt + packageName);
            } else {
                return new Pair<>(0, decrypt_string.decrypt(new int[]{8791}));
            }
        }
        return new Pair<>(4, decrypt_string.decrypt(new int[]{2993, 240, 193, 218, 145, 215, 216, 221, 212, 145, 223, 222, 197, 145, 212, 201, 216, 194, 197}));
    }

    public static File getTaskFile(ApkDownloadTask apkDownloadTask) {
        StringBuilder sb = new StringBuilder();
        sb.append(toKey(apkDownloadTask.getDescription()));
        sb.append(decrypt_string.decrypt(new int[]{27599, 225, 174, 191, 164}));
        // May return null when FileUtils finds no file for this key, so callers check for null.
        return FileUtils.getExistingFile(sb.toString());
    }

    public static boolean isPackageInstalled(Context context, String str) {
        boolean z = false;
        // An empty or null name returns false without querying PackageManager.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        try {
            // When the config is enabled, the check uses getPackageInfo with flag 256
            // (GET_SIGNATURES), which throws for an absent package; that exception is caught and
            // gives false.
            if (AppInfoUtil.isConfigEnabled()) {
                if (packageManager.getPackageInfo(str, 256) != null) {
                    z = true;
                }
                return z;
            }
            // Otherwise a package counts as installed only if InstallUtils returns a launch intent
            // for it, so an installed package with no launch intent reads as not installed.
            if (InstallUtils.getLaunchIntent(context, str) != null) {
                z = true;
            }
            return z;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static boolean hasCompletedDownload(ApkDownloadTask apkDownloadTask) {
        StringBuilder sb = new StringBuilder();
        sb.append(toKey(apkDownloadTask.getDescription()));
        // This suffix differs from the one in getTaskFile, so this method checks a different file
        // from hasApkFile.
        sb.append(decrypt_string.decrypt(new int[]{44491, 229, 170, 187, 160, 148, 251}));
        File existingFile = FileUtils.getExistingFile(sb.toString());
        // Requires a non-empty file; a zero-length file counts as not completed.
        return existingFile != null && existingFile.exists() && existingFile.length() > 0;
    }

    public static boolean hasApkFile(ApkDownloadTask apkDownloadTask) {
        File taskFile = getTaskFile(apkDownloadTask);
        // Unlike hasCompletedDownload, a zero-length file still counts here.
        return taskFile != null && taskFile.exists();
    }
}
