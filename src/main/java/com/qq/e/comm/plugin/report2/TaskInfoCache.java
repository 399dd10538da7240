package com.qq.e.comm.plugin.report2;

import com.qq.e.comm.plugin.apkmanager.install.TaskInfo;
import com.qq.e.comm.plugin.cache5.ReportContext;
import com.qq.e.comm.plugin.cache5.StatReporter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The task records of the running process, one per key (an app's package name or an ad's
 * position), made on first use; and the plain reports the download code sends with them.
 */
public class TaskInfoCache {
    private static final Map<String, TaskInfo> records = new ConcurrentHashMap<String, TaskInfo>();

    /** The key's record, made empty on first use; a null key gets a record that is not kept. */
    public static TaskInfo get(String key) {
        if (key == null) {
            return new TaskInfo();
        }
        TaskInfo info = records.get(key);
        if (info == null) {
            TaskInfo fresh = new TaskInfo();
            info = records.putIfAbsent(key, fresh);
            if (info == null) {
                info = fresh;
            }
        }
        return info;
    }

    public static void record(int eventId, ReportContext context) {
        StatReporter.report(eventId, context);
    }
}
