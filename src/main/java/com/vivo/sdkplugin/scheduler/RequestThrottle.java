package com.vivo.sdkplugin.scheduler;

/**
 * Told of each package's login (loadDelay). No request of the app waits on it, so nothing is kept.
 */
public class RequestThrottle {

    private static final RequestThrottle instance = new RequestThrottle();

    public static RequestThrottle getInstance() {
        return instance;
    }

    public void loadDelay(String packageName) {
    }
}
