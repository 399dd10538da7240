package com.telrotra.api;

/**
 * One named analytics client. It has no session until one is started, so its session id is -1.
 */
public class TelroTraClient {

    private final String instanceName;
    private long sessionId = -1;

    TelroTraClient(String instanceName) {
        this.instanceName = instanceName;
    }

    public long getSessionId() {
        return sessionId;
    }
}
