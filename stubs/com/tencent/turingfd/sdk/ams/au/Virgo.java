package com.tencent.turingfd.sdk.ams.au;

import java.util.regex.Pattern;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): paths of system libraries that are never reported as suspicious.
 * The patterns are not in the tree: there are none.
 */
public class Virgo {
    public static Pattern[] getPatterns() {
        return new Pattern[0];
    }
}
