package com.google.android.gms.common;

/** Stand-in for Play services' Feature (an AAR, not on the class path): a name and a version. */
public class Feature {
    private final String name;
    private final long version;

    public Feature(String name, long version) {
        this.name = name;
        this.version = version;
    }

    public String getName() {
        return name;
    }

    public long getVersion() {
        return version;
    }
}
