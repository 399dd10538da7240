package com.vivo.unionsdk.client.impl;

import android.app.Activity;

import com.vivo.unionsdk.auth.CookieSyncer;
import com.vivo.unionsdk.utils.SafetyTask;

/**
 * The offline client's login, on a worker thread: restores the last account's web cookies, then
 * (LoginWorkerStep) opens the login page.
 */
class LoginWorkerTask extends SafetyTask {
    final OfflineSdk client;
    final Activity activity;

    LoginWorkerTask(OfflineSdk client, Activity activity) {
        this.client = client;
        this.activity = activity;
    }

    @Override
    public void doTask() {
        CookieSyncer.getInstance(activity).syncCookies(new LoginWorkerStep(this));
    }
}
