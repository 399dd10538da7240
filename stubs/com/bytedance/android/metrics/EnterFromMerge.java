// Stand-in for the live-room metrics library (com.bytedance.android.metrics), which is not
// available: the ad placement a live room was entered from, reported by its lower-case name.
package com.bytedance.android.metrics;

import java.util.Locale;

public enum EnterFromMerge {
    AD_UNION_EXCITATION, AD_UNION_INSERT, AD_UNION_FEED, AD_UNION_DRAW, NO_VALUE;

    public String lowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
