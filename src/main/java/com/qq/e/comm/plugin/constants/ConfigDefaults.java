package com.qq.e.comm.plugin.constants;

/**
 * Defaults of the per-ad settings that ConfigInitializer writes and the template views read.
 */
public class ConfigDefaults {
    public static final int DEFAULT_MODE = 0;
    public static final int DEFAULT_COUNT = 1;
    public static final int DEFAULT_LIMIT = 3;
    /** Off unless the config turns it on (1). */
    public static final int DEFAULT_SWITCH = 0;
}
