package com.tencent.turingfd.sdk.ams.au;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): named constants of the SDK: the process memory map it scans, the path it looks at, and the
 * default id lists used before its config file is read. Their values are not in the tree: every one is empty.
 */
public class ConstantsLoader {
    public static final int PATH_KEY = 1;
    public static final int MAPS_KEY = 2;
    public static final int DEFAULT_JOINED_IDS = 3;
    public static final int DEFAULT_SET_IDS = 4;

    public static String get(int key) {
        return "";
    }
}
