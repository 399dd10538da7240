package com.bytedance.sdk.component.router.hook;

/** A listener and a processor hooked onto a routed request; either may be null. */
public interface RequestHook {
    HookListener getListener();

    HookProcessor getProcessor();
}
