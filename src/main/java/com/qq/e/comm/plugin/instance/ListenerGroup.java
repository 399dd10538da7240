package com.qq.e.comm.plugin.instance;

/**
 * The listeners an ad component holds for its lifetime; a Destroyable hands its group out.
 */
public class ListenerGroup {
}
