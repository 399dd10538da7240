package com.qq.e.comm.plugin.report;

/**
 * The extra state of one ad load that AdLoader hands between its steps; the steps themselves run
 * in the SDK's native part, which is the only reader.
 */
public class AdExtInfo {
}
