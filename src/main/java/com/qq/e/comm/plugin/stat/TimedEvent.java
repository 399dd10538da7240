package com.qq.e.comm.plugin.stat;

/**
 * A statistic that carries a time span as its long value.
 */
public class TimedEvent extends RequestParams {
    public TimedEvent(int id) {
        super(id);
    }
}
