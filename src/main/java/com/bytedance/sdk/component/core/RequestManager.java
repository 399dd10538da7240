/*
 * Central entry point of a bridge component. The constructor takes a ComponentConfig, picks or
 * creates a BridgeEngine and initializes it with an optional RuleStore from the static EventHub.
 * It then applies the logging and result-handler settings. put and register forward to the engine
 * and its dispatcher after ensureActive. dispose releases the engine once, marks the manager
 * released and cancels each stored Cancelable. Calls made after dispose still reach the engine
 * when logging is off, because ensureActive throws only when BridgeLogger is enabled.
 */
package com.bytedance.sdk.component.core;

import com.bytedance.sdk.component.bridge.JsBridge;
import com.bytedance.sdk.component.core.EventHub.EventListener;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.List;

public class RequestManager {
    private final BridgeEngine engine;
    /**
     * Static and shared by all managers; the constructor consults it only when
     * config.eventHubEnabled is set.
     */
    static EventHub defaultProvider;
    /**
     * Holds config.callback, which the constructor adds even when null; dispose skips null
     * entries.
     */
    private final List<Cancelable> callbacks = new ArrayList<>();
    private final ComponentConfig config;
    private EventListener listener;
    private final JsBridge serializer;
    /**
     * volatile so that a dispose on one thread is seen by ensureActive on others.
     */
    private volatile boolean released = false;

    public static ComponentConfig builder(JsBridge serializer) {
        return new ComponentConfig(serializer);
    }

    RequestManager(ComponentConfig config) {
        this.config = config;
        RuleStore store = null;
        // store stays null when the event hub is disabled or no provider is set, and init receives
        // it as is.
        if (config.eventHubEnabled && defaultProvider != null) {
            store = defaultProvider.ruleStoreFor(config.configKey);
        }
        if (config.bridge != null) {
            // With a bridge, a DefaultEngine is created if none is given. Without one,
            // config.engine is used as is and must be non-null, because init is called on it next.
            engine = config.engine == null ? new DefaultEngine(): config.engine;
        } else {
            engine = config.engine;
        }
        engine.init(config, store);
        serializer = config.bridge;
        callbacks.add(config.callback);
        // BridgeLogger's flag is static, so the setting of the most recently built manager applies to
        // the whole process.
        BridgeLogger.setEnabled(config.loggingEnabled);
        CallResult.configure(config.resultHandler);
    }

    public <T> void put(String key, T value) {
        ensureActive();
        engine.put(key, value);
    }

    public RequestManager register(String method, SyncHandler<?, ?> handler) {
        return register(method, null, handler);
    }

    public RequestManager register(String method, String namespace, SyncHandler<?, ?> handler) {
        ensureActive();
        engine.dispatcher.register(method, handler);
        // The listener is read once into a local, so the null check and the call see the same
        // object.
        EventListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onRegister(method);
        }
        return this;
    }

    public RequestManager register(String method, CallbackTask.Factory factory) {
        return register(method, null, factory);
    }

    public RequestManager register(String method, String namespace, CallbackTask.Factory factory) {
        ensureActive();
        engine.dispatcher.register(method, factory);
        EventListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onRegister(method);
        }
        return this;
    }

    public void dispose() {
        // Repeated calls return here. released is set only after engine.release returns, so if
        // release throws, the manager stays active and nothing is cancelled.
        if (released) {
            return;
        }
        engine.release();

        released = true;

        for (Cancelable cancelable : callbacks) {
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
    }
    private void ensureActive() {
        if (released) {
            BridgeLogger.throwIfEnabled(new IllegalStateException(decrypt_string.decrypt(new int[]{64380, 54, 15, 62, 14, 21, 24, 27, 25, 78, 92, 21, 15, 92, 29, 16, 14, 25, 29, 24, 5, 92, 14, 25, 16, 25, 29, 15, 25, 24, 93, 93, 93})));
        }
    }



}
