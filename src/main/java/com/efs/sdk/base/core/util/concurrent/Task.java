package com.efs.sdk.base.core.util.concurrent;

/** A task that a BaseTask runs: a unit of work whose result listeners are told of. */
public interface Task {
    Object execute();
}
