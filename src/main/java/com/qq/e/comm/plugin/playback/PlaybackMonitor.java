package com.qq.e.comm.plugin.playback;

import com.qq.e.comm.plugin.core.PluginManager;

/** Whether a playback watch is on for the request: nothing in this build starts one (no, no info). */
public class PlaybackMonitor {
    private static final PlaybackMonitor INSTANCE = new PlaybackMonitor();

    public static PlaybackMonitor getInstance() {
        return INSTANCE;
    }

    public boolean isActive(PluginManager pluginManager) {
        return false;
    }

    /** The watch's info for the config payload: none. */
    public Object getInfo(PluginManager pluginManager) {
        return null;
    }
}
