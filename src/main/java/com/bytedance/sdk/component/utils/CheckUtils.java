package com.bytedance.sdk.component.utils;

/**
 * Written from its caller (openadsdk core.nativeview.NativeAdRenderer): argument checks that
 * throw with the given message.
 */
public final class CheckUtils {
    private CheckUtils() {
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
