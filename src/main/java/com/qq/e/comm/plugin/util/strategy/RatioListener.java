/*
 * Receives a ratio paired with the preload tracker it concerns.
 */
package com.qq.e.comm.plugin.util.strategy;

public interface RatioListener {
    void updateRatio(Tracker tracker, double ratio);
}
