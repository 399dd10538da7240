package com.qq.ads.comm.plugin.util;

import java.util.concurrent.atomic.AtomicInteger;

/** Ids for the page loader's requests: one more on each call, unique in the process. */
public class SequenceUtil {
    private static final AtomicInteger NEXT = new AtomicInteger();

    public static int nextId() {
        return NEXT.incrementAndGet();
    }
}
