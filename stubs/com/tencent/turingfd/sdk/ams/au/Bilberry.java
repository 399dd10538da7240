package com.tencent.turingfd.sdk.ams.au;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): the SDK's tag, used in file names and cache keys.
 * Its value is not in the tree: empty, so the names are made of their hidden parts only.
 */
public class Bilberry {
    public static final String TAG = "";
}
