package com.qq.e.comm.plugin.report;

import com.qq.e.comm.plugin.apkmanager.ApkDownloadTask;
import com.qq.e.comm.plugin.apkmanager.install.TaskInfo;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.StatReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps one TaskInfo per package (or placement id) for the process's lifetime and sends the APK
 * task reports with the task's ad as context.
 */
public class TaskInfoCache {
    private static final Map<String, TaskInfo> infos = new ConcurrentHashMap<String, TaskInfo>();

    /**
     * Never null: the first lookup of a key creates its record. A null key shares one record.
     */
    public static TaskInfo get(String key) {
        String k = key == null ? "" : key;
        TaskInfo info = infos.get(k);
        if (info == null) {
            TaskInfo created = new TaskInfo();
            info = infos.putIfAbsent(k, created);
            if (info == null) {
                info = created;
            }
        }
        return info;
    }

    public static void record(int eventId, ReportContext context) {
        StatReporter.report(eventId, context);
    }

    public static void reportStep(int eventId, int value, ReportContext context) {
        StatReporter.report(eventId, context, value);
    }

    public static void reportStep(int eventId, int code, int value, ReportContext context) {
        StatReporter.report(eventId, context, code, value, null);
    }

    public static void reportTask(int eventId, ApkDownloadTask task) {
        StatReporter.report(eventId, contextOf(task));
    }

    public static void reportTask(int eventId, ApkDownloadTask task, int value) {
        StatReporter.report(eventId, contextOf(task), value);
    }

    public static void reportTask(int eventId, ApkDownloadTask task, int code, int value) {
        StatReporter.report(eventId, contextOf(task), code, value, null);
    }

    /**
     * Keeps the code for the package's next install-result report.
     */
    public static void reportCode(int code, ApkDownloadTask task) {
        if (task != null) {
            get(task.getDescription()).reportCode = code;
        }
    }

    private static ReportContext contextOf(ApkDownloadTask task) {
        return ReportContext.from(task == null ? null : task.getAdData());
    }
}
