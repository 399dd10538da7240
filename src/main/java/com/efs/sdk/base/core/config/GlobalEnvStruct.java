/*
 * Holds the values the SDK is set up with: callers fill its public fields directly, and the
 * getters only read them. ControllerCenter keeps the single shared instance, so these fields have
 * to be filled before that controller is built.
 */
package com.efs.sdk.base.core.config;

import android.content.Context;

/** What the SDK was set up with: the app, its id and secret, the user ids and the send timing. */
public final class GlobalEnvStruct {
    public Context mAppContext;
    public String mAppid;
    public String mSecret;
    public String mUid;
    public String mLogUid;
    public String mLogDid;
    public boolean mDebug;
    /**
     * Starts true. While it is false, FlowStatReporter drops every flow-limit event before it
     * reaches the cache.
     */
    public boolean mEnableWaStat = true;
    public long mLogSendIntervalMills = 10 * 1000L;
    /**
     * ControllerCenter's constructor posts the first send message after this many milliseconds,
     * 60000 by default. A value changed after that constructor runs does not move the first send.
     */
    public long mLogSendDelayMills = 60 * 1000L;

    public String getAppid() {
        return mAppid;
    }

    public String getSecret() {
        return mSecret;
    }

    public String getUid() {
        return mUid;
    }

    public String getLogUid() {
        return mLogUid;
    }

    public String getLogDid() {
        return mLogDid;
    }

    public boolean isDebug() {
        return mDebug;
    }

    public boolean isEnableWaStat() {
        return mEnableWaStat;
    }

    public long getLogSendIntervalMills() {
        return mLogSendIntervalMills;
    }

    public long getLogSendDelayMills() {
        return mLogSendDelayMills;
    }
}
