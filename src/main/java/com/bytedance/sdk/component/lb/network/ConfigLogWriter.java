package com.bytedance.sdk.component.lb.network;

import com.bytedance.sdk.component.utils.Logger;

/** Log lines of the network config; how much is written depends on the mode. */
public class ConfigLogWriter {
    public enum Mode {
        /** Only while the SDK's debug log is on. */
        DEFAULT,
        /** Always. */
        VERBOSE,
        /** Never. */
        OFF
    }

    private static volatile Mode mode = Mode.DEFAULT;

    public static void setMode(Mode newMode) {
        mode = newMode == null ? Mode.DEFAULT : newMode;
    }

    public static Mode getMode() {
        return mode;
    }

    public static void log(String tag, String message) {
        Mode m = mode;
        if (m == Mode.VERBOSE || (m == Mode.DEFAULT && Logger.isDebug())) {
            android.util.Log.d(tag == null ? "ConfigLog" : tag, String.valueOf(message));
        }
    }
}
