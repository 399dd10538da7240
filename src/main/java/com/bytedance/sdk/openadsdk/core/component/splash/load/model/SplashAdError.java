package com.bytedance.sdk.openadsdk.core.component.splash.load.model;

/**
 * Written from its caller (the splash view's load callback type): the error of a splash load.
 * Nothing in the tree makes one.
 */
public class SplashAdError {
}
