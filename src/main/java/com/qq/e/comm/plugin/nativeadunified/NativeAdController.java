package com.qq.e.comm.plugin.nativeadunified;

/**
 * The unified native ad as its touch listeners see it: who hears that a counted click task is
 * done (none: nothing in the tree sets one).
 */
public class NativeAdController {
    public ProgressCounter.Callback counterCallback;
}
