package com.efs.sdk.base.core.util.concurrent;

/** A task that a BaseTask runs. */
public interface Task extends Task2 {
}
