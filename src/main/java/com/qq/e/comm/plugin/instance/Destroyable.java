/*
 * Lets a subscriber reach its owner's listener group and check whether the owner is destroyed.
 */
package com.qq.e.comm.plugin.instance;

public interface Destroyable {
    ListenerGroup getListenerGroup();

    boolean isDestroyed();
}
