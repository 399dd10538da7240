package com.tencent.turingfd.sdk.ams.au;

/**
 * Stand-in for a piece of the Turing risk-control SDK (outside code, not in the tree): the device
 * id result the SDK hands to the GDT plugin utilities; they only pass it on.
 */
public interface ITuringDID {
}
