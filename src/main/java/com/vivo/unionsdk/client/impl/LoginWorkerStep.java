package com.vivo.unionsdk.client.impl;

import com.vivo.unionsdk.auth.CookieSyncer;
import com.vivo.unionsdk.utils.ThreadUtils;

/**
 * The login's second step: once the cookies are synced, the login page opens on the main thread.
 */
class LoginWorkerStep implements CookieSyncer.SyncCallback {
    final LoginWorkerTask outer;

    LoginWorkerStep(LoginWorkerTask outer) {
        this.outer = outer;
    }

    @Override
    public void onDone() {
        ThreadUtils.runOnUiThread(new LoginRetryTask(this));
    }
}
