package com.tencent.turingfd.sdk.ams.au;

import java.util.regex.Pattern;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): paths of system libraries that are never reported as suspicious.
 */
public class Virgo {
    private static final Pattern[] PATTERNS = {
            Pattern.compile("^/system/"),
            Pattern.compile("^/apex/"),
            Pattern.compile("^/vendor/"),
    };

    public static Pattern[] getPatterns() {
        return PATTERNS.clone();
    }
}
