package com.tencent.turingfd.sdk.ams.au;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): the SDK's tag, used in file names and cache keys.
 */
public class Bilberry {
    public static final String TAG = "turing";
}
