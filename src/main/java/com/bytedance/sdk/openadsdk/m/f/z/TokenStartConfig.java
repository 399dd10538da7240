package com.bytedance.sdk.openadsdk.m.f.z;

/**
 * The start configuration token.TokenManager.init reads (its only caller): five switches it
 * checks before the token SDK starts. What each switch stands for is not in the tree; TokenManager
 * maps them to its report code.
 */
public interface TokenStartConfig {
    boolean z();

    boolean it();

    boolean ci();

    boolean f();

    boolean ln();
}
