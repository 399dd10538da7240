/*
 * Holds one SyncProvider, built when the class loads, and gives that same instance from every
 * get() call, typed only as Object.
 */
package com.qq.e.comm.plugin.identity.provider;

import com.qq.e.comm.plugin.identity.impl.SyncProvider;

/** The one id sync provider. */
public class SyncProviders {
    private static final SyncProvider PROVIDER = new SyncProvider();

    public static Object get() {
        return PROVIDER;
    }
}
