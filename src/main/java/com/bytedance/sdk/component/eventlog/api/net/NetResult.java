package com.bytedance.sdk.component.eventlog.api.net;

import java.util.Map;

/** The answer to an event upload as the event log reads it. */
public interface NetResult {

    /** True when the upload succeeded. */
    boolean isReady();

    String getName();

    /** The HTTP status, or -1 when there was no response. */
    int getStatus();

    String getMethod();

    Map<String, String> getHeaders();
}
