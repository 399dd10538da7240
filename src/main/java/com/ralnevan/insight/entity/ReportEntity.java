package com.ralnevan.insight.entity;

import com.common.decrypt_string;

/**
 * A report of a caught exception (an "ensure" event): its event name, log type, stack, thread and
 * time.
 */
public final class ReportEntity extends CrashEntity {

    public static ReportEntity create(StackTraceElement topStack, String stack, String logType, String threadName,
                                      boolean ensured, String versionName, String eventName) {
        ReportEntity entity = new ReportEntity();
        entity.put(decrypt_string.decrypt(new int[]{62494, 123, 104, 123, 112, 106, 65, 106, 103, 110, 123}), eventName);
        // The event queues read the log type under this name.
        entity.put(decrypt_string.decrypt(new int[]{56286, 178, 177, 185, 129, 170, 167, 174, 187}), logType);
        entity.put(decrypt_string.decrypt(new int[]{38501, 22, 17, 4, 6, 14}), stack);
        entity.put(decrypt_string.decrypt(new int[]{53163, 200, 217, 202, 216, 195, 244, 223, 195, 217, 206, 202, 207, 244, 197, 202, 198, 206}), threadName);
        entity.put(decrypt_string.decrypt(new int[]{12392, 11, 26, 9, 27, 0, 55, 28, 1, 5, 13}), System.currentTimeMillis());
        return entity;
    }

    public void setExtra(String key, Object value) {
        put(key, value);
    }
}
