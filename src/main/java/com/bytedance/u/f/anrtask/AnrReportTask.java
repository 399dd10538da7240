/*
 * Polls AnrState for a pending ANR report and hands it to the reporter; while none is ready, it
 * reschedules itself on its handler.
 */
package com.bytedance.u.f.anrtask;

import android.os.Handler;
import android.text.TextUtils;

import com.bytedance.init.AnrState;
import com.bytedance.diagnostics.process.LogUtils;
import com.common.decrypt_string;

/**
 * 用于轮询上报任务，没有数据时重新调度
 */
public class AnrReportTask extends AnrTask {

    AnrReportTask(Handler handler, long startOffset, long period) {
        super(handler, startOffset, period);
    }

    @Override
    public void run() {
        String report = AnrState.getInstance().getReport();

        // Empty or null reports and one decoded placeholder value count as no data; after a real
        // report is delivered, run does not reschedule, so polling stops here.
        if (!TextUtils.isEmpty(report) && !decrypt_string.decrypt(new int[]{62926, 254}).equals(report)) {
            AnrState.getReporter().onReport(report);
            LogUtils.log(decrypt_string.decrypt(new int[]{28326, 253, 226, 195, 208, 207, 197, 195, 239, 194, 242, 199, 213,
                    205, 251, 134, 194, 207, 194, 134, 207, 213, 134}) + report);
        } else {
            // Re-arms on the handler returned by getHandler().
            schedule(getHandler());
            LogUtils.log(decrypt_string.decrypt(new int[]{2541, 182, 169, 136, 155, 132, 142, 136, 164, 137, 185, 140, 158, 134,
                    176, 205, 137, 132, 137, 205, 132, 158, 205, 131, 152, 129, 129, 193, 205, 142, 130, 131, 153, 132,
                    131, 152, 136, 205, 142, 133, 136, 142, 134, 195}));
        }
    }
}
