package com.qq.e.comm.plugin.device;

/**
 * Which of the three big mobile operators the SIM belongs to, by its operator code; OTHER for
 * any other or none.
 */
public enum OperatorType {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    OTHER
}
