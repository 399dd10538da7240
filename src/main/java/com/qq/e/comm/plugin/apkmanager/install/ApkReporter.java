/*
 * Sends statistics events about APK download and install tasks through StatReporter. Each event
 * builds a ReportContext from the task's ad data and packs task state taken from TaskInfoCache
 * into numeric codes and values. PrefsHelper stores a counter, two timestamps and an enable flag;
 * reportStatus combines them into digit-coded values and compares the timestamps against a window
 * read from the helper in days. ReportingCallback wraps a download listener. It forwards every
 * result to that listener, and on success it records a timestamp, reports the resolved package of
 * the downloaded file, and reports the elapsed time.
 */
package com.qq.e.comm.plugin.apkmanager.install;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.callback.ApkDownloadListener;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.RequestParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.report.TaskInfoCache;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.ads.comm.plugin.util.DeepLinkHelper;
import com.qq.ads.comm.plugin.util.PrefsHelper;

import java.io.File;

public class ApkReporter extends TaskInfoCache {
    /**
     * The window in days (default 15) is converted to milliseconds once, when the class loads; 15
     * days gives 15*1000*60*60*24 = 1,296,000,000. The 1000L forces long arithmetic so that larger
     * day counts do not overflow int.
     */
    private static final long cleanupIntervalMs = (PluginManager.getInstance().getHelper().getInt(decrypt_string.decrypt(new int[]{47881, 104, 121, 121, 96, 125, 102}), decrypt_string.decrypt(new int[]{34159}), 15) * 1000L * 60L * 60L * 24L);

    public static void reportTaskEvent(int i, ApkDownloadTask apkDownloadTask) {
        // A null task is replaced by a placeholder task so that the isPaused and getDescription
        // calls below do not throw.
        if (apkDownloadTask == null) {
            apkDownloadTask = new ApkDownloadTask(decrypt_string.decrypt(new int[]{54848}));
        }
        reportTaskEventWithCode(i, Integer.valueOf(apkDownloadTask.isPaused() ? 1 : 0), apkDownloadTask);
    }

    public static void reportTaskEventWithCode(int i, Integer num, ApkDownloadTask apkDownloadTask) {
        if (apkDownloadTask == null) {
            apkDownloadTask = new ApkDownloadTask(decrypt_string.decrypt(new int[]{18626}));
        }
        // The code is 1 for a paused task and 0 otherwise, and the value is the package score of
        // the task description.
        StatReporter.report(i, getReportContext(apkDownloadTask), num, Integer.valueOf(getPackageScore(apkDownloadTask.getDescription())), null);
    }

    public static void reportSimpleEvent(int i, String str) {
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{31942, 171, 181, 161}), str);
        // The event id is fixed, i is sent as the code, and no ReportContext is attached.
        StatReporter.report(9130009, null, Integer.valueOf(i), reportParams);
    }

    public static void reportInstallResult(int i, String str, ApkDownloadTask apkDownloadTask, File file) {
        ReportParams reportParams = new ReportParams();
        TaskInfo info = TaskInfoCache.get(apkDownloadTask.getDescription());
        reportParams.put(decrypt_string.decrypt(new int[]{20023, 83, 88, 64, 89, 91, 88, 86, 83, 104, 68, 84, 82, 89, 82}), info.reportCode);
        // Results 0 and 9 are treated as successes for the purpose of reporting the file size.
        boolean z = i == 0 || i == 9;
        if (z && file != null && file.exists()) {
            // The size is in kilobytes via a shift by 10; for example 2,500,000 bytes gives 2441.
            // A file under 1024 bytes adds no size entry.
            int length = (int) (file.length() >> 10);
            if (length > 0) {
                reportParams.put(decrypt_string.decrypt(new int[]{53236, 149, 135}), Integer.valueOf(length));
            }
        }
        // On success an empty message adds nothing. On failure an empty message is replaced by a
        // prefix plus the code, so code 5 becomes that prefix followed by "5".
        if (TextUtils.isEmpty(str)) {
            if (i != 0) {
                str = decrypt_string.decrypt(new int[]{59791, 236, 224, 235, 234, 178}) + i;
                reportParams.put(decrypt_string.decrypt(new int[]{58515, 254, 224, 244}), str);
            }
        } else {
            reportParams.put(decrypt_string.decrypt(new int[]{58515, 254, 224, 244}), str);
        }
        // Result 0 maps to 1100903, 7 to 1100931, 8 to 1100932, 9 to 1100933, and every other
        // result to 1100904.
        StatReporter.report(i == 0 ? 1100903 : i == 7 ? 1100931 : i == 8 ? 1100932 : i == 9 ? 1100933 : 1100904, getReportContext(apkDownloadTask), Integer.valueOf(apkDownloadTask.isPaused() ? 1 : 0), Integer.valueOf(getPackageScore(apkDownloadTask.getDescription())), reportParams);
    }

    public static void reportWithParams(ApkDownloadTask apkDownloadTask, int eventId, int code, int value, ReportParams reportParams) {
        StatReporter.report(eventId, getReportContext(apkDownloadTask), Integer.valueOf(code), Integer.valueOf(value), reportParams);
    }

    public static void reportDownloadProgress(ApkDownloadTask apkDownloadTask, int value, int code, String str, long j) {
        ReportContext reportContext = getReportContext(apkDownloadTask);
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{5829, 168, 182, 162}), str);
        reportParams.put(decrypt_string.decrypt(new int[]{45364, 65, 70, 88}), apkDownloadTask.getFileName());
        reportParams.put(decrypt_string.decrypt(new int[]{23849, 89, 66, 78, 103, 72, 68, 76}), apkDownloadTask.getDescription());
        reportParams.put(decrypt_string.decrypt(new int[]{52582, 2, 7, 18, 7}), Long.valueOf(j));
        StatReporter.report(9120019, reportContext, Integer.valueOf(code), Integer.valueOf(value), reportParams);
    }

    public static void reportDownloadError(ApkDownloadTask apkDownloadTask, int i, String str) {
        ReportContext reportContext = getReportContext(apkDownloadTask);
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{43312, 93, 67, 87}), str);
        reportParams.put(decrypt_string.decrypt(new int[]{40298, 31, 24, 6}), apkDownloadTask.getFileName());
        reportParams.put(decrypt_string.decrypt(new int[]{65287, 119, 108, 96, 73, 102, 106, 98}), apkDownloadTask.getDescription());
        StatReporter.report(1100938, reportContext, Integer.valueOf(0), Integer.valueOf(i), reportParams);
    }

    public static void reportDownloadBytes(ApkDownloadTask apkDownloadTask, long recordedSize, long fileSize) {
        ReportContext reportContext = getReportContext(apkDownloadTask);
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{65130, 7, 25, 13}), Long.valueOf(recordedSize));
        reportParams.put(decrypt_string.decrypt(new int[]{50398, 171, 172, 178}), apkDownloadTask.getFileName());
        reportParams.put(decrypt_string.decrypt(new int[]{56869, 85, 78, 66, 107, 68, 72, 64}), apkDownloadTask.getDescription());
        reportParams.put(decrypt_string.decrypt(new int[]{28117, 177, 180, 161, 180}), Long.valueOf(fileSize));
        Integer num = 0;
        // Both the code and the value are 0; the byte counts travel only in the parameters.
        StatReporter.report(9120022, reportContext, num, num, reportParams);
    }

    public static void reportTaskState(ApkDownloadTask apkDownloadTask, boolean z) {
        String description = apkDownloadTask.getDescription();
        // Tasks without a description send nothing.
        if (TextUtils.isEmpty(description)) {
            return;
        }
        reportPackageCheck(description, getReportContext(apkDownloadTask), z);
    }

    public static void reportByPackage(String str, int i, ReportContext reportContext) {
        // The code is the task's scoreHundreds field, and the value is the full package score.
        StatReporter.report(i, reportContext, Integer.valueOf(TaskInfoCache.get(str).scoreHundreds), Integer.valueOf(getPackageScore(str)), null);
    }

    public static void reportPackageCheck(String str, ReportContext reportContext, boolean z) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The flag chooses between two event ids; both send the computed score as the code.
        StatReporter.report(z ? 1100907 : 1100924, reportContext, Integer.valueOf(computeScore(str)), Integer.valueOf(getPackageScore(str)), null);
    }

    public static int getSavedCount() {
        return PrefsHelper.getInt(decrypt_string.decrypt(new int[]{27916, 109, 101, 98, 127, 111}), 0);
    }

    // Packs the task's state values into decimal digits of a single number.
    protected static int getPackageScore(String str) {
        // An empty key scores 0, so the flag digit in the ten-thousands place is missing as well.
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        TaskInfo info = TaskInfoCache.get(str);
        // For example, ones 3, tens 1, hundreds 0, thousands 2 and the flag set give 3 + 10 + 0 +
        // 2000 + 20000 = 22013. A field above 9 carries into the next digit.
        return info.scoreOnes + (info.scoreTens * 10) + (info.scoreHundreds * 100) + (info.scoreThousands * 1000) + ((info.scoreFlag ? 2 : 1) * 10000);
    }

    public static void reportWithCount(int eventId, ApkDownloadTask apkDownloadTask, int value) {
        StatReporter.report(eventId, getReportContext(apkDownloadTask), Integer.valueOf(computeScore(apkDownloadTask.getDescription())), Integer.valueOf(value), null);
    }

    public static void reportPackageTiming(ApkDownloadTask apkDownloadTask, int code, int value, String str, long j) {
        ReportContext reportContext = getReportContext(apkDownloadTask);
        ReportParams reportParams = new ReportParams();
        reportParams.put(decrypt_string.decrypt(new int[]{33435, 246, 232, 252}), str);
        reportParams.put(decrypt_string.decrypt(new int[]{59782, 243, 244, 234}), apkDownloadTask.getFileName());
        reportParams.put(decrypt_string.decrypt(new int[]{8233, 89, 66, 78, 103, 72, 68, 76}), apkDownloadTask.getDescription());
        reportParams.put(decrypt_string.decrypt(new int[]{8265, 45, 40, 61, 40}), Long.valueOf(j));
        StatReporter.report(9120021, reportContext, Integer.valueOf(code), Integer.valueOf(value), reportParams);
    }

    private static void reportTaskPackage(ApkDownloadTask apkDownloadTask, String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // Nothing is reported unless the helper returns a non-empty configuration string.
        String stringOr = PluginManager.getInstance().getHelper().getStringOr(decrypt_string.decrypt(new int[]{16737, 0, 17, 10, 18, 8, 22}), decrypt_string.decrypt(new int[]{3520}));
        if (TextUtils.isEmpty(stringOr)) {
            return;
        }
        String queryPackageName = ApkFileHelper.queryPackageName(PluginManager.getInstance().getAppContext(), str);
        String packageKey = decrypt_string.decrypt(new int[]{48187, 75, 80, 92, 117, 90, 86, 94});
        int i = 1;
        // When no package name can be resolved for the file, an event with code 0 and value 1 is
        // sent without a context, carrying only the description.
        if (TextUtils.isEmpty(queryPackageName)) {
            ReportParams reportParams = new ReportParams();
            reportParams.put(packageKey, apkDownloadTask.getDescription());
            StatReporter.report(9200015, null, Integer.valueOf(0), Integer.valueOf(1), reportParams);
            return;
        }
        // Nothing is reported when the resolved package is the loader's own package.
        if (TextUtils.equals(queryPackageName, PluginManager.getInstance().getLoader().getPackageName())) {
            return;
        }
        ReportContext reportContext = getReportContext(apkDownloadTask);
        ReportParams packageParams = new ReportParams();
        packageParams.put(decrypt_string.decrypt(new int[]{31275, 70, 88, 76}), queryPackageName);
        packageParams.put(decrypt_string.decrypt(new int[]{30941, 168, 175, 177}), apkDownloadTask.getFileName());
        packageParams.put(packageKey, apkDownloadTask.getDescription());
        String[] packageNames = DeepLinkHelper.getPackageNames();
        // A resolved name found in the DeepLinkHelper list reports code 2 and stops. A non-empty
        // list without a match changes the fallback code from 1 to 3.
        if (packageNames != null && packageNames.length > 0) {
            for (String name : packageNames) {
                if (TextUtils.equals(name, queryPackageName)) {
                    StatReporter.report(9200015, reportContext, Integer.valueOf(2), Integer.valueOf(2), packageParams);
                    return;
                }
            }
            i = 3;
        }
        // The first part of the split configuration filters by substring: if the resolved name
        // contains it, nothing is sent. The third part, when present, is text searched for the
        // resolved name, and a match also suppresses the event.
        String[] split = stringOr.split(decrypt_string.decrypt(new int[]{1567, 37}));
        if (split != null && split.length > 0) {
            if (!TextUtils.isEmpty(split[0]) && queryPackageName.contains(split[0])) {
                return;
            }
            if (split.length > 2 && split[2].contains(queryPackageName)) {
                return;
            }
            // Code 4 is sent when the resolved name equals the task description; otherwise the
            // fallback code of 1 or 3 is sent.
            StatReporter.report(9200015, reportContext, Integer.valueOf(TextUtils.equals(queryPackageName, apkDownloadTask.getDescription()) ? 4 : i), Integer.valueOf(2), packageParams);
        }
    }

    // Install status plus two task state values packed into the tens and hundreds digits.
    private static int computeScore(String str) {
        // For example, install status 1 with statusTens 2 and statusHundreds 0 gives 21; an empty
        // key leaves just the install status.
        int i = InstallPermission.getInstallStatus();
        if (!TextUtils.isEmpty(str)) {
            TaskInfo info = TaskInfoCache.get(str);
            i += (info.statusTens * 10) + (info.statusHundreds * 100);
        }
        return i;
    }

    private static ReportContext getReportContext(ApkDownloadTask apkDownloadTask) {
        return ReportContext.from(apkDownloadTask.getAdData());
    }

    public static void reportWithStatus(int i, ApkDownloadTask apkDownloadTask) {
        // Sends the packed package score as the value, and computeScore supplies the code.
        reportWithCount(i, apkDownloadTask, getPackageScore(apkDownloadTask.getDescription()));
    }

    private static boolean isRecentlyChecked() {
        long j = PrefsHelper.getLong(decrypt_string.decrypt(new int[]{27513, 24, 16, 23, 10, 13}), 0L);
        // Returns false if no timestamp was ever stored.
        if (j == 0) {
            return false;
        }
        if (System.currentTimeMillis() - j < cleanupIntervalMs) {
            return true;
        }
        // After the window has expired, this check also resets the stored counter to 0 as a side
        // effect, so calling it changes stored state.
        String decrypt = decrypt_string.decrypt(new int[]{41192, 137, 129, 134, 155, 139});
        if (PrefsHelper.getInt(decrypt, 0) > 0) {
            PrefsHelper.putInt(decrypt, 0);
        }
        return false;
    }

    public static boolean isWithinWindow() {
        // Reads the timestamp that recordTimestamp writes; the result is false until that
        // timestamp is set and false again once the window has passed.
        long j = PrefsHelper.getLong(decrypt_string.decrypt(new int[]{54507, 138, 155, 155, 180, 130, 133, 152, 159, 138, 135, 135, 142, 143, 180, 159, 130, 134, 142}), 0L);
        if (j == 0) {
            return false;
        }
        return System.currentTimeMillis() - j < cleanupIntervalMs;
    }

    public static boolean isEnabledFlag() {
        return PrefsHelper.getBoolean(decrypt_string.decrypt(new int[]{47806, 214, 223, 215, 208, 217, 209, 217, 218}), false);
    }

    public static void recordCheck() {
        String decrypt = decrypt_string.decrypt(new int[]{53799, 70, 78, 73, 84, 68});
        // Increments the stored counter and records the current time as the check timestamp.
        PrefsHelper.putInt(decrypt, PrefsHelper.getInt(decrypt, 0) + 1);
        PrefsHelper.putLong(decrypt_string.decrypt(new int[]{42739, 146, 154, 157, 128, 135}), System.currentTimeMillis());
    }

    public static void markEnabled() {
        PrefsHelper.putBoolean(decrypt_string.decrypt(new int[]{11208, 160, 169, 161, 166, 175, 167, 175, 172}), true);
    }

    private static void recordTimestamp() {
        PrefsHelper.putLong(decrypt_string.decrypt(new int[]{25013, 212, 197, 197, 234, 220, 219, 198, 193, 212, 217, 217, 208, 209, 234, 193, 220, 216, 208}), System.currentTimeMillis());
    }

    public static void reportStatus() {
        int i = 1;
        // Each condition gives digit 1 when it holds and 2 when it does not.
        int windowDigit = !isWithinWindow() ? 2 : 1;
        int checkedDigit = !isRecentlyChecked() ? 2 : 1;
        if (!isEnabledFlag()) {
            i = 2;
        }
        // For example, inside the window, not recently checked and enabled gives (1*10 + 2)*10 + 1
        // = 121.
        int leadingDigits = ((windowDigit * 10) + checkedDigit) * 10;
        int savedCount = getSavedCount();
        // The count is capped at 100 before being sent as the value.
        if (savedCount >= 100) {
            savedCount = 100;
        }
        StatReporter.report(9200003, null, Integer.valueOf(leadingDigits + i), Integer.valueOf(savedCount), null);
    }

    public static class ReportingCallback implements ApkDownloadListener {
        private final ApkDownloadListener delegate;
        private final String packageName;
        private final long startTime;
        private final ApkDownloadTask task;

        public ReportingCallback(ApkDownloadTask apkDownloadTask, ApkDownloadListener apkDownloadListener) {
            this.delegate = apkDownloadListener;
            this.task = apkDownloadTask;
            this.packageName = apkDownloadTask.getDescription();
            // The elapsed time reported on success is measured from the moment this wrapper is
            // created.
            this.startTime = System.currentTimeMillis();
        }

        @Override // com.qq.e.comm.plugin.apkmanager.callback.ApkDownloadListener
        public void onDownloadResult(int i, String str, boolean z) {
            ApkDownloadListener apkDownloadListener = this.delegate;
            if (apkDownloadListener != null) {
                // The wrapped listener is notified first, for every result, before any reporting
                // happens; only result 0 triggers the reports below.
                apkDownloadListener.onDownloadResult(i, str, z);
            }
            if (i == 0) {
                // The timestamp and the package report run only when this task extra is 0.
                if (this.task.getIntExtra(decrypt_string.decrypt(new int[]{63917, 204, 221, 221, 254, 217, 194, 223, 200})) == 0) {
                    ApkReporter.recordTimestamp();
                    ApkReporter.reportTaskPackage(this.task, this.packageName);
                }
                ApkReporter.reportWithStatus(1100906, this.task);
                RequestParams requestParams = new RequestParams(2030016);
                // Elapsed whole seconds; integer division drops any fraction.
                requestParams.putLongParam((System.currentTimeMillis() - this.startTime) / 1000);
                requestParams.setContext(ApkReporter.getReportContext(this.task));
                StatReporter.report(requestParams);
            }
        }

        @Override // com.qq.e.comm.plugin.apkmanager.callback.ApkDownloadListener
        public boolean isAutoInstall() {
            ApkDownloadListener apkDownloadListener = this.delegate;
            // Without a delegate the file is not installed on its own.
            return apkDownloadListener != null && apkDownloadListener.isAutoInstall();
        }
    }
}
