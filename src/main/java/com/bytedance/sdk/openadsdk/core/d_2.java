package com.bytedance.sdk.openadsdk.core;

/**
 * The global switch token.TokenManager reads before it starts the token SDK (x(): when false, one
 * more option is passed to it). Nothing in the tree says what the switch is or sets it, so it
 * stays unset (false).
 */
public class d_2 {
    private static final d_2 instance = new d_2();

    private volatile boolean x;

    public static d_2 it() {
        return instance;
    }

    public boolean x() {
        return x;
    }
}
