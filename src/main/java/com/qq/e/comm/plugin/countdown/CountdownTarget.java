/*
 * Something a countdown drives: it is destroyed, told ready, and given tip text.
 */
package com.qq.e.comm.plugin.countdown;

public interface CountdownTarget {
    void destroy();

    void onReady();

    void setCountdownText(String tip);
}
