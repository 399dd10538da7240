package com.tencent.turingfd.sdk.ams.au;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): a factory of a collector.
 */
public interface Bullace<T> {
    Object create();
}
