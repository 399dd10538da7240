package com.bytedance.diagnostics.hook;

/** Shared result of the checks for hooking frameworks in the process. */
public class HookFlags {
    public static volatile boolean hookPresent;
}
