package com.efs.sdk.base.core.controller;

import com.efs.sdk.base.core.cache.CacheManager;
import com.efs.sdk.base.core.config.GlobalEnvStruct;
import com.efs.sdk.base.core.sender.LogSendHandler;
import com.efs.sdk.base.core.sender.ProcessLock;
import com.efs.sdk.base.core.stat.StatLog;

import java.nio.charset.StandardCharsets;

/** Holds the SDK's set-up and takes the logs it writes into the cache that is sent. */
public final class ControllerCenter {
    private static final GlobalEnvStruct sGlobalEnvStruct = new GlobalEnvStruct();

    /**
     * The SDK's start, made once its environment is filled: it takes the send lock (the sender
     * sends only from the process that holds it) and starts the send loop after the send delay.
     */
    public ControllerCenter() {
        ProcessLock.LockHolder.getInstance();
        LogSendHandler.getInstance().sendEmptyMessageDelayed(0, sGlobalEnvStruct.getLogSendDelayMills());
    }

    public static GlobalEnvStruct getGlobalEnvStruct() {
        return sGlobalEnvStruct;
    }

    public void send(StatLog log) {
        CacheManager.getInstance().save(log.getLogType(), log.toString().getBytes(StandardCharsets.UTF_8));
    }
}
