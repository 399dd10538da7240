package com.bytedance.sdk.openadsdk.core.sampling;

import java.util.Random;

/** The random check behind a sample rate. */
public class SampleUtils {
    private static final Random RANDOM = new Random();

    /**
     * Whether this event falls inside the sample: a rate of 0.3 hits about three calls in ten.
     * With alwaysHit the event is taken whatever the rate.
     */
    public static boolean hitSample(float rate, boolean alwaysHit) {
        if (alwaysHit) {
            return true;
        }
        return RANDOM.nextFloat() < rate;
    }
}
