package com.bytedance.sdk.component.adexpress.template;

/**
 * One index record of a cached template: the group it is listed under (the template id), its key
 * (the md5) and its value (the version).
 */
public class TemplateIndexEntry {
    private final String group;
    private final String key;
    private final String value;

    public TemplateIndexEntry(String group, String key, String value) {
        this.group = group;
        this.key = key;
        this.value = value;
    }

    public String getGroup() {
        return group;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
