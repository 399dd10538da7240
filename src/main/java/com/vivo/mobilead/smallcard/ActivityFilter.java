package com.vivo.mobilead.smallcard;

import android.app.Activity;

/**
 * Decides which activities ad listeners hear of: the media's own, not the SDK's ad pages.
 */
public class ActivityFilter {

    private static final ActivityFilter INSTANCE = new ActivityFilter();

    public static ActivityFilter getInstance() {
        return INSTANCE;
    }

    public boolean isAllowed(Activity activity) {
        return activity != null && !activity.getClass().getName().startsWith("com.vivo.mobilead.");
    }
}
