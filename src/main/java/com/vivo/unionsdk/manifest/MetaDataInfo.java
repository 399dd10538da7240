package com.vivo.unionsdk.manifest;

/**
 * A meta-data entry the SDK requires in the app's manifest: its name and (if not empty) the value
 * it must have.
 */
public class MetaDataInfo extends ComponentBase {
    private final String value;

    public MetaDataInfo(String name, String value) {
        super(name);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
