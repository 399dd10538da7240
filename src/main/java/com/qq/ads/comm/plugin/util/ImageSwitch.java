package com.qq.ads.comm.plugin.util;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Whether AVIF images are decoded: on once the SDK starts, and off for the rest of the process
 * after three decodes in a row failed. Decode times are reported once per process and decoder.
 */
public class ImageSwitch {
    private static final int MAX_FAILURES = 3;
    private static final ImageSwitch INSTANCE = new ImageSwitch();

    private volatile boolean enabled;
    private final AtomicInteger failures = new AtomicInteger();
    private final AtomicBoolean avifTimeReported = new AtomicBoolean();
    private final AtomicBoolean bitmapTimeReported = new AtomicBoolean();

    public static ImageSwitch getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAvifEnabled() {
        return enabled;
    }

    public boolean isAvifDecodeDisabled() {
        return failures.get() >= MAX_FAILURES;
    }

    public void onAvifDecodeFailed() {
        failures.incrementAndGet();
    }

    public void onAvifDecodeSucceeded() {
        failures.set(0);
    }

    public boolean shouldReportAvifDecodeTime() {
        return avifTimeReported.compareAndSet(false, true);
    }

    public boolean shouldReportBitmapDecodeTime() {
        return bitmapTimeReported.compareAndSet(false, true);
    }
}
