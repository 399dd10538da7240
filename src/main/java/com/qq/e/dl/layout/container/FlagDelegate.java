package com.qq.e.dl.layout.container;

/**
 * A container delegate with an on/off layout flag the template can set.
 */
public interface FlagDelegate {
    void setFlag(boolean flag);
}
