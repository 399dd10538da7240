/*
 * Contract for a startable, stoppable source of orientation readings as int arrays.
 */
package com.qq.e.comm.plugin.codec;

public interface OrientationSource {
    boolean isRunning();

    int[] getOrientation();

    void start();

    void stop();
}
