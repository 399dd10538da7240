package com.efs.sdk.base.core.stat;

/** A stat log that reports one event of a session. */
public class StatEvent extends StatLog {
    public StatEvent(String logType, String name, String sessionId) {
        super(logType, name, sessionId);
    }
}
