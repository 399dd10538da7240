package com.tencent.turingfd.sdk.ams.au;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): whether the SDK has been started (it has an application context).
 */
public class Scorpius {
    public static boolean check() {
        synchronized (AppContextHolder.class) {
            return AppContextHolder.context != null;
        }
    }
}
