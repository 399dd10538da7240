// Stand-in for the live-room metrics library (com.bytedance.android.metrics), which is not
// available: how the user entered a live room, reported by its lower-case name.
package com.bytedance.android.metrics;

import java.util.Locale;

public enum EnterMethod {
    LIVE_CARD, LIVE_CELL, NO_VALUE;

    public String lowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
