package com.efs.sdk.base.core.util.concurrent;

/** A unit of work whose result listeners are told of. */
public interface Task2 {
    Object execute();
}
