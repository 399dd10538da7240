package com.bytedance.sdk.openadsdk.core.component.splash;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Written from its caller (the splash view): whether a splash card is on screen, kept in memory
 * when the settings' flag bit 2 is set.
 */
public class SplashCardState {
    public static final AtomicBoolean cardShowing = new AtomicBoolean(false);
}
