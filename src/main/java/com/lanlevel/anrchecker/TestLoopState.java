package com.lanlevel.anrchecker;

/**
 * The state of a TestLoop: Stopped before it runs and after it has ended, Running while it tests,
 * StopCalled from stop() until the loop sees it and ends.
 */
public enum TestLoopState {
    Stopped,
    Running,
    StopCalled
}
