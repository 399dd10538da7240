package com.valtevio.rhsdk.verify.interfaces;

/**
 * Told about the pay state when the pay web page goes away.
 */
public interface IPayStateByGone {
}
