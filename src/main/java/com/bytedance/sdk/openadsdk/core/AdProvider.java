package com.bytedance.sdk.openadsdk.core;

/**
 * Written from its caller (the live bridge): the host side that turns an ad into the ad info the
 * live plugin asks for.
 */
public interface AdProvider {
    Object obtainAdInfo(Object ad);
}
