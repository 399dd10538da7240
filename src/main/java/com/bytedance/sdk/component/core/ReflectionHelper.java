package com.bytedance.sdk.component.core;

/**
 * The access a URL rule grants a bridge method, ordered from least to most: a result orders at or
 * above what a handler requires, or the call is refused.
 */
enum ReflectionHelper {
    DENY,
    ALLOW;

    /**
     * The rule JSON's words for the levels are not given anywhere in the tree: a value is read by
     * the constant's name, ignoring case, and anything else denies.
     */
    static ReflectionHelper parse(String value) {
        for (ReflectionHelper level : values()) {
            if (level.name().equalsIgnoreCase(value)) {
                return level;
            }
        }
        return DENY;
    }
}
