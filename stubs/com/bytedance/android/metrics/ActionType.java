// Stand-in for the live-room metrics library (com.bytedance.android.metrics), which is not
// available: the user action a live metric records.
package com.bytedance.android.metrics;

import java.util.Locale;

public enum ActionType {
    CLICK;

    public String lowerName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
