package com.valtevio.rhsdk;

/**
 * A channel plugin created by PluginFactory; it tells which of its methods it supports.
 */
public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
