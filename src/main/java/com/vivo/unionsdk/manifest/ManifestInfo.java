/*
 * Collects, as separate ordered lists, what the app's manifest and resources must or must not
 * contain. Each add method appends to one list, which keeps duplicates and insertion order. Each
 * getter returns that same live list rather than a copy, so changes a caller makes to the returned
 * list change this object.
 */
package com.vivo.unionsdk.manifest;

import java.util.ArrayList;

/**
 * What the SDK's own manifest requires of the app: components to declare, components, providers
 * and services that must not be there, meta-data, and resources (layouts, ids, strings).
 */
public class ManifestInfo {
    private final ArrayList<ComponentInfo> declaredComponents = new ArrayList<>();
    private final ArrayList<ComponentInfo> forbiddenComponents = new ArrayList<>();
    private final ArrayList<ComponentBase> forbiddenProviders = new ArrayList<>();
    private final ArrayList<ComponentBase> forbiddenServices = new ArrayList<>();
    private final ArrayList<ComponentBase> requiredComponents = new ArrayList<>();
    private final ArrayList<MetaDataInfo> metaData = new ArrayList<>();
    private final ArrayList<String> layouts = new ArrayList<>();
    private final ArrayList<String> ids = new ArrayList<>();
    private final ArrayList<String> strings = new ArrayList<>();

    public void addComponent(ComponentInfo info) {
        declaredComponents.add(info);
    }

    public void addExcludedComponent(ComponentInfo info) {
        forbiddenComponents.add(info);
    }

    /**
     * The entry goes to the list getForbiddenProviders returns, even though the argument is a
     * ComponentInfo.
     */
    public void addExcludedSecondComponent(ComponentInfo info) {
        forbiddenProviders.add(info);
    }

    /**
     * The entry goes to the list getForbiddenServices returns.
     */
    public void addExcludedEntry(ComponentBase component) {
        forbiddenServices.add(component);
    }

    /**
     * The entry goes to the list getRequiredComponents returns.
     */
    public void addEntry(ComponentBase component) {
        requiredComponents.add(component);
    }

    public void addMetaData(MetaDataInfo info) {
        metaData.add(info);
    }

    /**
     * The value goes to the list getLayouts returns.
     */
    public void addExcludedValue(String layout) {
        layouts.add(layout);
    }

    /**
     * The value goes to the list getIds returns.
     */
    public void addExcludedSecondValue(String id) {
        ids.add(id);
    }

    /**
     * The value goes to the list getStrings returns.
     */
    public void addExcludedResourceValue(String string) {
        strings.add(string);
    }

    public ArrayList<ComponentInfo> getDeclaredComponentInfos() {
        return declaredComponents;
    }

    public ArrayList<ComponentInfo> getForbiddenComponentInfos() {
        return forbiddenComponents;
    }

    public ArrayList<ComponentBase> getForbiddenProviders() {
        return forbiddenProviders;
    }

    public ArrayList<ComponentBase> getForbiddenServices() {
        return forbiddenServices;
    }

    public ArrayList<ComponentBase> getRequiredComponents() {
        return requiredComponents;
    }

    public ArrayList<MetaDataInfo> getMetaData() {
        return metaData;
    }

    public ArrayList<String> getLayouts() {
        return layouts;
    }

    public ArrayList<String> getIds() {
        return ids;
    }

    public ArrayList<String> getStrings() {
        return strings;
    }
}
