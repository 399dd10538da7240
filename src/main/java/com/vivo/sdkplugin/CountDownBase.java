package com.vivo.sdkplugin;

import android.os.CountDownTimer;

/**
 * A countdown (on the main looper) that ticks every countDownInterval until millisInFuture runs
 * out.
 */
public abstract class CountDownBase extends CountDownTimer {

    public CountDownBase(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
