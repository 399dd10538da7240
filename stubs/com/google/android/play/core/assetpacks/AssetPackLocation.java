package com.google.android.play.core.assetpacks;

/** Stand-in for Play Core's AssetPackLocation (Play Core is an AAR, not on the class path). */
public class AssetPackLocation {
    private final String assetsPath;

    AssetPackLocation(String assetsPath) {
        this.assetsPath = assetsPath;
    }

    public String assetsPath() {
        return assetsPath;
    }
}
