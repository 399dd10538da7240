package com.bytedance.sdk.openadsdk.core.log;

import com.bytedance.sdk.component.utils.Logger;

/**
 * Hands every line the SDK logs to the log service too (written for LogManager, which installs it
 * once the service is up).
 */
class LogForwarder implements Logger.LogListener {
    @Override
    public void verbose(String tag, String message) {
        LogManager.verbose(tag, message);
    }

    @Override
    public void debug(String tag, String message) {
        LogManager.debug(tag, message);
    }

    @Override
    public void info(String tag, String message) {
        LogManager.info(tag, message);
    }

    @Override
    public void warn(String tag, String message) {
        LogManager.warn(tag, message);
    }

    @Override
    public void error(String tag, String message, Throwable error) {
        if (error != null) {
            LogManager.logThrowable(tag, error);
        }
        LogManager.error(tag, message);
    }
}
