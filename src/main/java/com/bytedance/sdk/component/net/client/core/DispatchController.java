package com.bytedance.sdk.component.net.client.core;

/**
 * The network client's dispatch mode and state as its stats report them. The client in the tree
 * has no dispatcher that sets them, so they stay 0.
 */
public class DispatchController {
    public static volatile int dispatchMode;
    public static volatile int dispatchState;
}
