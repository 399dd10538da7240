package com.tencent.turingfd.sdk.ams.au;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): starts a string builder with a prefix.
 */
public class Apple {
    public static StringBuilder start(String prefix) {
        return new StringBuilder(prefix == null ? "" : prefix);
    }
}
