package com.qq.e.comm.plugin.settings;

/**
 * Defaults of the network monitor's settings, used when the config gives none.
 */
public class SettingDefaults {
    /** Level 1 keeps the built-in timeouts; only a higher level picks a configured range. */
    public static final int TIMEOUT_LEVEL = 1;
    /** 0: no probing; the probe runs only when the mode is 2. */
    public static final int PROBE_MODE = 0;
    /** A day in milliseconds: the last successful probe counts for this long. */
    public static final int PROBE_THRESHOLD = 24 * 60 * 60 * 1000;
    /** The monitor is off unless the config turns it on (1). */
    public static final int MONITOR_SWITCH = 0;
    /** The network check is off unless the config turns it on (1). */
    public static final int CHECK_SWITCH = 0;
}
