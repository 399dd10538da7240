package com.ralnevan.insight.task;

import android.content.Context;
import android.os.Handler;

import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public final class TaskManager {
    /**
     * Holds at most the `SyncTask`; the initial capacity of 3 does not limit the size.
     */
    private List<com.ralnevan.insight.task.PeriodicTask> tasks = new ArrayList<com.ralnevan.insight.task.PeriodicTask>(3);

    /**
     * Only the main process registers the `SyncTask`, so in other processes the list stays empty.
     */
    private TaskManager(Handler handler, Context context) {
        if (SystemMonitor.isMainProcess(context)) {
            tasks.add(new com.ralnevan.insight.task.SyncTask(handler));
        }
    }

    /**
     * Nothing else is set up here; tasks begin only when `runTasks` is called.
     */
    public static TaskManager create(Handler handler, Context context) {
        return new TaskManager(handler, context);
    }

    public final void runTasks() {
        // Logs how many tasks are about to start, which is 0 outside the main process.
        IoUtils.log(new StringBuilder(decrypt_string.decrypt(new int[]{33241, 130, 138, 186, 177, 188, 189, 172, 181, 188, 141, 184, 170, 178, 148, 184, 183, 184, 190, 188, 171, 132, 249, 188, 161, 188, 186, 172, 173, 188, 245, 249, 173, 184, 170, 178, 249, 170, 176, 163, 188, 228})).append(tasks.size()).toString());
        for (com.ralnevan.insight.task.PeriodicTask task : tasks) {
            // Each start is wrapped separately, so one task that throws does not stop the rest
            // from starting.
            try {
                task.start();
            } catch (Throwable ignored) {
            }
        }
    }
}
