package com.qq.e.comm.plugin.identity.impl;

/** The id sync the SDK's start runs after privacy consent: what it syncs is not in the tree (nothing). */
public class SyncProvider {
    public void sync() {
    }
}
