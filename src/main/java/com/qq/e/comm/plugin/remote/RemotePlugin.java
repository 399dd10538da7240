package com.qq.e.comm.plugin.remote;

/**
 * The type of the enabler plugin that PluginEnabler loads from its downloaded archive (its class
 * is found through yaq.gdtadv); no caller in the tree uses a member of it.
 */
public interface RemotePlugin {
}
