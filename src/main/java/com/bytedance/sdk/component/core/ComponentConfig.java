/*
 * Holds everything one bridge is built from, in package-private fields. Only bridge is fixed by
 * the constructor, and the rest is set afterwards inside this package.
 */
package com.bytedance.sdk.component.core;

import android.content.Context;

import com.bytedance.sdk.component.bridge.JsBridge;
import com.bytedance.sdk.component.core.Hooks.RequestGuard;

import java.util.Set;

/** What one bridge is built from; RequestManager.builder gives it for a page. */
public class ComponentConfig {
    final JsBridge bridge;
    Context context;
    String url;
    /**
     * BridgeEngine.put serializes event values through this, so it must be set before any event is
     * sent.
     */
    JsonConverter serializer;
    BridgeEngine engine;
    Cancelable callback;
    Set<String> trustedHosts;
    Set<String> blockedKeys;
    RequestGuard guard;
    RequestMonitor monitor;
    CallResult.Handler resultHandler;
    String configKey;
    boolean eventHubEnabled;
    boolean policyEnabled;
    boolean policyDisabled;
    boolean loggingEnabled;

    ComponentConfig(JsBridge bridge) {
        this.bridge = bridge;
    }
}
