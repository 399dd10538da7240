package com.vivo.sdkplugin.scheduler;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the time of each package's login: loadDelay marks it.
 */
public class RequestThrottle {

    private static final RequestThrottle instance = new RequestThrottle();
    private final Map<String, Long> loginTimes = new HashMap<>();

    public static RequestThrottle getInstance() {
        return instance;
    }

    public synchronized void loadDelay(String packageName) {
        loginTimes.put(packageName, SystemClock.elapsedRealtime());
    }
}
