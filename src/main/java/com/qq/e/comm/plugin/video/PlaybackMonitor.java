package com.qq.e.comm.plugin.video;

import com.qq.ads.comm.plugin.util.Logger;

/**
 * The process's ad video playback report, sent at most once, and the player errors. Their stat
 * event ids are not in the tree, so like ReportUtils' timings they are only logged.
 */
public class PlaybackMonitor {
    private static final PlaybackMonitor INSTANCE = new PlaybackMonitor();

    private volatile boolean reported;

    public static PlaybackMonitor getInstance() {
        return INSTANCE;
    }

    public boolean hasReported() {
        return reported;
    }

    public void report() {
        reported = true;
        Logger.logArgs("video playback");
    }

    public void reportError(int what) {
        Logger.logArgs("video playback error", what);
    }
}
