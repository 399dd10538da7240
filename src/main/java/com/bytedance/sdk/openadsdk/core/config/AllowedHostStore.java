package com.bytedance.sdk.openadsdk.core.config;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The hosts a web link may open, as the settings list them (filled on first use). */
public class AllowedHostStore {
    public static final Set<String> hosts = new CopyOnWriteArraySet<>();
}
