/*
 * An interface with one no-argument method that returns a boolean.
 */
package com.tencent.turingfd.sdk.ams.au;

public interface ITuringPermissionRuntime {
    boolean a();
}
