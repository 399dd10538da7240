package com.qq.e.comm.plugin.instance;

/**
 * A type InstanceCache keeps one instance of per key; the instance is made from the class named
 * after it with a fixed suffix.
 */
public interface CachedInstance {
}
