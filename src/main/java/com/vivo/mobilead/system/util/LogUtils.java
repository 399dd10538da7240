/*
 * Passes debug messages to VADLog.d under a fixed tag, but only while the static enabled flag is
 * true; the flag starts false, so calls return immediately.
 */
package com.vivo.mobilead.system.util;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;

/**
 * 日志工具类
 */
public final class LogUtils {
    private static boolean enabled = false;

    /**
     * 调试日志
     *
     * @param msg 要打印的，消息
     */
    public static void logDebug(Object msg) {
        if (!enabled) {
            return;
        }
        // A null message is swapped for a fixed placeholder, so toString cannot throw.
        if (msg == null) {
            msg = decrypt_string.decrypt(new int[]{38783, 67, 17, 10, 19, 19, 65});
        }
        String message = msg.toString();
        VADLog.d(decrypt_string.decrypt(new int[]{39301, 202, 196, 204, 193}), message);
    }
}
