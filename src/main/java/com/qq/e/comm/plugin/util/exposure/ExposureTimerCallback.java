/*
 * Supplies the timer's length; told start at 0, then elapsed ms per tick.
 */
package com.qq.e.comm.plugin.util.exposure;

public interface ExposureTimerCallback {
    long getMaxDuration();

    void onStart(long times);

    void onTick(long t);
}
