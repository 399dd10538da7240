package com.vivo.sdkplugin.scheduler;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Spaces the SDK's requests of a package after its login: loadDelay marks the login, and requests
 * wait out MIN_INTERVAL_MS from it.
 */
public class RequestThrottle {

    static final long MIN_INTERVAL_MS = 3000;
    private static final RequestThrottle instance = new RequestThrottle();
    private final Map<String, Long> loginTimes = new HashMap<>();

    public static RequestThrottle getInstance() {
        return instance;
    }

    public synchronized void loadDelay(String packageName) {
        loginTimes.put(packageName, SystemClock.elapsedRealtime());
    }

    /**
     * How long a request of the package still has to wait, in milliseconds (0 if none).
     */
    public synchronized long remainingDelay(String packageName) {
        Long since = loginTimes.get(packageName);
        if (since == null) {
            return 0;
        }
        return Math.max(0, MIN_INTERVAL_MS - (SystemClock.elapsedRealtime() - since));
    }
}
