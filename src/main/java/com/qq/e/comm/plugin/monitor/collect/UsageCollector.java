package com.qq.e.comm.plugin.monitor.collect;

/** The usage statistics started at the SDK's start and reported daily: what they count is not in the tree (nothing). */
public class UsageCollector {
    public static void start() {
    }

    public static void report() {
    }
}
