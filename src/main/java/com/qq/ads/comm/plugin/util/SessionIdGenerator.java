package com.qq.ads.comm.plugin.util;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Client session ids: increasing numbers, starting from the process start time in ms so that ids
 * of two runs don't collide.
 */
public class SessionIdGenerator {
    private static final AtomicLong next = new AtomicLong(System.currentTimeMillis());

    public static long next() {
        return next.getAndIncrement();
    }
}
