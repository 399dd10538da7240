/*
 * Periodic task, built with a 15000 ms period, that fills the sync store once. It returns at once
 * when the store already has a value. Otherwise it reads the value from the common params and
 * stores it when it is non-empty and differs from one fixed string; in every other case it applies
 * the default value. It logs the outcome either way.
 */
package com.ralnevan.insight.task;

import android.os.Handler;
import android.text.TextUtils;

import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.ApmContext;
import com.common.decrypt_string;

public final class SyncTask extends PeriodicTask {

    SyncTask(Handler handler) {
        super(handler, 15000L);
    }

    @Override
    public final void run() {
        if (ApmContext.getSyncStore().hasValue()) {
            return;
        }
        String ips = ApmContext.getCommonParams().getSyncValue();
        String log;
        // An empty value and the fixed string are treated alike and lead to the default.
        if (!TextUtils.isEmpty(ips) && !decrypt_string.decrypt(new int[]{47441, 97}).equals(ips)) {
            ApmContext.getSyncStore().setValue(ips);
            log = decrypt_string.decrypt(new int[]{41855, 36, 59, 26, 9, 22, 28, 26, 54, 27, 43, 30, 12, 20, 34, 95, 27, 22, 27, 95, 22, 12, 95}) + ips;
        } else {
            // No usable value yet: fall back to the default one
            applyValue(getDefaultValue());
            log = decrypt_string.decrypt(new int[]{63969, 186, 165, 132, 151, 136, 130, 132, 168, 133, 181, 128, 146, 138, 188, 193, 133, 136, 133, 193, 136, 146, 193, 143, 148, 141, 141, 205, 193, 130, 142, 143, 149, 136, 143, 148, 132, 193, 130, 137, 132, 130, 138, 207});
        }
        IoUtils.log(log);
    }
}
