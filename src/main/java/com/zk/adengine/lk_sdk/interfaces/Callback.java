package com.zk.adengine.lk_sdk.interfaces;

/**
 * A one-argument function: a tag handler, a named value setter, an animation factory.
 */
public interface Callback<A, R> {
    R call(A arg);
}
