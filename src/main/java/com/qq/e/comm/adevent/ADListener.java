/*
 * Gets each event of an ad that it listens to.
 */
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent event);
}
