/*
 * Builds the ANR tasks for a handler and starts them together.
 */
package com.bytedance.u.f.anrtask;

import android.content.Context;
import android.os.Handler;

import com.bytedance.diagnostics.process.LogUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public final class AnrTaskManager {

    private List<AnrTask> mTasks = new ArrayList<>(3);

    private AnrTaskManager(Handler handler, Context ctx) {
        // The only task is AnrReportTask, with start offset 0 ms and period 15000 ms.
        mTasks.add(new AnrReportTask(handler, 0L, 15000L));
    }

    public static AnrTaskManager create(Handler handler, Context ctx) {
        return new AnrTaskManager(handler, ctx);
    }

    public void runAll() {
        // Logs the task count, which is 1 for the list as built.
        LogUtils.log(decrypt_string.decrypt(new int[]{41465, 162, 170, 154, 145, 156, 157, 140, 149, 156, 173, 152, 138, 146,
                180, 152, 151, 152, 158, 156, 139, 164, 217, 156, 129, 156, 154, 140, 141, 156, 213, 217, 141, 152, 138,
                146, 217, 138, 144, 131, 156, 196}) + mTasks.size());

        for (AnrTask task : mTasks) {
            try {
                // Any Throwable from start is caught and dropped, so one failing task does not
                // stop the loop from starting the rest.
                task.start();
            } catch (Throwable throwable) {

            }
        }
    }
}
