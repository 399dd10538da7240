/*
 * A task built around a LoginWorkerStep. When run, it opens a fixed web address through
 * LoginManager in the activity reached via parent.outer.activity, then sends one report event with
 * a fixed name and argument.
 */
package com.vivo.unionsdk.client.impl;

import android.app.Activity;

import com.common.decrypt_string;
import com.vivo.unionsdk.auth.LoginManager;
import com.vivo.unionsdk.utils.SafetyTask;
import com.vivo.unionsdk.v.ReportClient;

class LoginRetryTask extends SafetyTask {
    /**
     * The only route to the activity. It is read through parent.outer each time, so it must be set
     * before doTask runs.
     */
    final LoginWorkerStep parent;

    LoginRetryTask(LoginWorkerStep parent) {
        this.parent = parent;
    }

    @Override
    public void doTask() {
        String target = decrypt_string.decrypt(new int[]{19487, 119, 107, 107, 111, 108, 37, 48, 48, 117, 112, 118, 113, 107, 49, 105, 118, 105, 112, 49, 124, 112, 114, 49, 124, 113, 48, 120, 126, 114, 122, 50, 108, 106, 125, 126, 124, 124, 112, 106, 113, 107, 50, 115, 112, 120, 118, 113});
        LoginManager.getInstance().openWebUrl(parent.outer.activity, target, 0);
        Activity activity = parent.outer.activity;
        ReportClient.reportEvent(activity, decrypt_string.decrypt(new int[]{12528, 193, 201, 198}), new String[]{decrypt_string.decrypt(new int[]{58349, 220})});
    }
}
