package com.vivo.unionsdk;

/**
 * Tells the game's own activities from the SDK's (the SDK's pages and host activities are left
 * out of the foreground tracking).
 */
public class ActivityFilter {

    private static final String[] SDK_PREFIXES = {"com.vivo.unionsdk.", "com.vivo.sdkplugin."};

    /**
     * Whether the class name is one of the game's activities, not the SDK's.
     */
    public static boolean matches(String className) {
        if (className == null) {
            return false;
        }
        for (String prefix : SDK_PREFIXES) {
            if (className.startsWith(prefix)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Whether an activity of that class is to be tracked.
     */
    public static boolean accept(String className) {
        return matches(className);
    }
}
