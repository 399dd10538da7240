package com.bytedance.sdk.openadsdk.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The tags the SDK adds to the crash reports it claims (which module a crash came from). */
public class CrashExtraParams {
    private static final CrashExtraParams INSTANCE = new CrashExtraParams();

    private final Map<String, String> params = new ConcurrentHashMap<>();

    public static CrashExtraParams getInstance() {
        return INSTANCE;
    }

    /** The live map: callers put their tags straight into it. */
    public Map<String, String> getParams() {
        return params;
    }
}
