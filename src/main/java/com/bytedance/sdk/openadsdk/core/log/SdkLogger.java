/*
 * Static facade that forwards logging, event and lifecycle calls to the LogService supplied by
 * SdkServices. The service is looked up lazily and cached in a static field. Every method fetches
 * it first and does nothing when it is unavailable, so callers need no null checks of their own.
 * setConfig uses the service only as a gate and initializes LogManager with the given config.
 */
package com.bytedance.sdk.openadsdk.core.log;

import android.content.Context;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.SdkServices;
import com.common.decrypt_string;
import com.log.api.core.service.LogService;

import org.json.JSONObject;

public class SdkLogger {
    /**
     * Stays null until SdkServices returns a service; once set, it is never replaced.
     */
    private static LogService logger;

    private static LogService getLogger() {
        // A null lookup is not cached, so each later call retries until a service becomes
        // available.
        if (logger == null) {
            logger = SdkServices.getInstance().getLogService();
        }

        return logger;
    }

    public static void setConfig(CacheConfig config) {
        LogService instance = getLogger();
        String tag = decrypt_string.decrypt(new int[]{47263, 222, 220, 211});

        // Without a service the config is dropped rather than stored, so setConfig must be called
        // again once the service exists.
        if (instance == null) {
            Logger.info(tag, decrypt_string.decrypt(new int[]{38946, 81, 71, 80, 84, 75, 65, 71, 2, 75, 81, 2, 76, 87, 78, 78}));
            return;
        }

        Logger.info(tag, decrypt_string.decrypt(new int[]{40084, 231, 241, 230, 226, 253, 247, 241, 180, 253, 231, 180, 250, 251, 224, 180, 250, 225, 248, 248}));
        LogManager.init(config);
    }

    public static void flush() {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.flush();
    }

    public static void setLogLevel(int level) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.setLogLevel(level);
    }

    public static void debug(String tag, String message) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.debug(tag, message);
    }

    public static void info(String tag, String message) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.info(tag, message);
    }

    public static void warn(String tag, String message) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.warn(tag, message);
    }

    public static void verbose(String tag, String message) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.verbose(tag, message);
    }

    public static void debugWithThrowable(String tag, String message, Throwable ex) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.debugWithThrowable(tag, message, ex);
    }

    public static void error(String tag, String message) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.error(tag, message);
    }

    public static void infoWithThrowable(String tag, String message, Throwable ex) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.infoWithThrowable(tag, message, ex);
    }

    public static void debugThrowable(String tag, Throwable ex) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.debugThrowable(tag, ex);
    }

    public static void release() {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }

        instance.release();
    }
    /**
     * The only method that reports whether it forwarded: false when no service was found, true
     * once the event is handed to sendEvent, whatever the service then does with it.
     */
    public static boolean sendEvent(Context context, JSONObject object) {
        LogService instance = getLogger();
        if (instance == null) {
            return false;
        }
        instance.sendEvent(context, object);
        return true;
    }

    public static void sendEventWithParams(Context context, String tag, String datajson) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.sendEventWithParams(context, tag, datajson);
    }

    public static void logMessage(String errorMessage) {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.logMessage(errorMessage);
    }

    /**
     * Like release and flush, this does nothing when no service was ever found.
     */
    public static void clear() {
        LogService instance = getLogger();
        if (instance == null) {
            return;
        }
        instance.clear();
    }
}
