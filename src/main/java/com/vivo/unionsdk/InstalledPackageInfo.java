/*
 * Collects the components an installed app declares, each map keyed by class name. Activities and
 * receivers go into both componentInfos and components, services into services and components, so
 * components holds every kind added. A later add with the same name replaces the earlier entry in
 * each map. The getters return the maps themselves, so a caller's changes to them change this
 * object.
 */
package com.vivo.unionsdk;

import android.os.Bundle;

import com.vivo.unionsdk.manifest.ComponentBase;
import com.vivo.unionsdk.manifest.ComponentInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * What the installed app declares: its activities and receivers, services, providers (by class
 * name) and its application meta-data.
 */
public class InstalledPackageInfo {
    private final Map<String, ComponentInfo> componentInfos = new HashMap<>();
    private final Map<String, ComponentBase> components = new HashMap<>();
    private final Map<String, ComponentBase> services = new HashMap<>();
    private final Map<String, ComponentBase> providers = new HashMap<>();
    /**
     * Null until setMetaData is called.
     */
    private Bundle metaData;

    public void addActivity(ComponentInfo info) {
        componentInfos.put(info.getName(), info);
        components.put(info.getName(), info);
    }

    public void addReceiver(ComponentInfo info) {
        componentInfos.put(info.getName(), info);
        components.put(info.getName(), info);
    }

    public void addService(ComponentBase service) {
        services.put(service.getName(), service);
        components.put(service.getName(), service);
    }

    /**
     * A service known only by name (from the package's service list).
     */
    public void addServiceName(ComponentBase service) {
        // A service already present keeps its entry; only an unknown name is added, to both
        // services and components.
        if (!services.containsKey(service.getName())) {
            addService(service);
        }
    }

    public Map<String, ComponentInfo> getComponentInfos() {
        return componentInfos;
    }

    public Map<String, ComponentBase> getComponents() {
        return components;
    }

    public Map<String, ComponentBase> getServices() {
        return services;
    }

    public Map<String, ComponentBase> getProviders() {
        return providers;
    }

    public Bundle getMetaData() {
        return metaData;
    }

    public void setMetaData(Bundle metaData) {
        this.metaData = metaData;
    }
}
