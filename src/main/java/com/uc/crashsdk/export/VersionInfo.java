/*
 * Holds three version strings. The copy constructor copies all three, and a null source leaves
 * them null.
 */
package com.uc.crashsdk.export;

/** The app's version as crash logs report it. */
public class VersionInfo {
    public String mVersion;
    public String mSubVersion;
    public String mBuildId;

    public VersionInfo() {
    }

    public VersionInfo(VersionInfo other) {
        if (other != null) {
            mVersion = other.mVersion;
            mSubVersion = other.mSubVersion;
            mBuildId = other.mBuildId;
        }
    }
}
