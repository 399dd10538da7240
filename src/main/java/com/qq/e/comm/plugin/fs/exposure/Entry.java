package com.qq.e.comm.plugin.fs.exposure;

import java.lang.ref.WeakReference;

/**
 * One Trackable registered with ExposureMonitor: held weakly, named for the log, and polled while
 * enabled.
 */
class Entry {
    WeakReference<Trackable> ref;
    String name;
    boolean enabled = true;
}
