package com.ralnevan.insight.entity;

import com.common.decrypt_string;

/**
 * A report of a caught exception (an "ensure" event): where it was thrown, its stack and the
 * thread and version it came from.
 */
public final class ReportEntity extends CrashEntity {

    public static ReportEntity create(StackTraceElement topStack, String stack, String logType, String threadName,
                                      boolean ensured, String versionName, String eventName) {
        ReportEntity entity = new ReportEntity();
        entity.put("event_type", eventName);
        // The event queues read the log type under this name.
        entity.put(decrypt_string.decrypt(new int[]{56286, 178, 177, 185, 129, 170, 167, 174, 187}), logType);
        entity.put("class_ref", topStack.getClassName());
        entity.put("method", topStack.getMethodName());
        entity.put("line_num", topStack.getLineNumber());
        entity.put("stack", stack);
        entity.put("thread_name", threadName);
        entity.put("is_core", ensured ? 1 : 0);
        entity.put("version_name", versionName);
        entity.put(decrypt_string.decrypt(new int[]{12392, 11, 26, 9, 27, 0, 55, 28, 1, 5, 13}), System.currentTimeMillis());
        return entity;
    }

    public void setExtra(String key, Object value) {
        put(key, value);
    }
}
