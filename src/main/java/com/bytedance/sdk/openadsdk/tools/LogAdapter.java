package com.bytedance.sdk.openadsdk.tools;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.api.TTILog;

/** Hands the SDK's log lines to a host log sink. */
public class LogAdapter {
    /** The one instance AdSettings reads at start. */
    public static final LogAdapter INSTANCE = new LogAdapter();

    /** The installed file log writer, or null until one is installed (CrashLogger, LogManager). */
    public static volatile com.bytedance.sdk.component.LogWriter logWriter;

    /** With enable, every line the SDK logs also goes to log; without, the sink is removed. */
    public static void setLog(final TTILog log, boolean enable) {
        if (!enable || log == null) {
            Logger.setLogListener(null);
            return;
        }
        Logger.setLogListener(new Logger.LogListener() {
            @Override
            public void verbose(String tag, String message) {
                log.v(tag, message);
            }

            @Override
            public void debug(String tag, String message) {
                log.d(tag, message);
            }

            @Override
            public void info(String tag, String message) {
                log.i(tag, message);
            }

            @Override
            public void warn(String tag, String message) {
                log.w(tag, message);
            }

            @Override
            public void error(String tag, String message, Throwable error) {
                log.e(tag, message, error);
            }
        });
    }
}
