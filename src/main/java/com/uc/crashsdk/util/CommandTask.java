package com.uc.crashsdk.util;

import com.uc.crashsdk.CrashRecordManager;
import com.uc.crashsdk.CrashStateManager;

/**
 * One numbered command of the crash SDK, run on a dispatcher thread or under a file lock:
 * 100 to 104 are state tasks, 700 the startup stats timeout, 751 to 756 stat file tasks, 800 the
 * device check.
 */
public class CommandTask implements Runnable {
    private final int command;
    private final Object[] args;

    public CommandTask(int command) {
        this(command, null);
    }

    public CommandTask(int command, Object[] args) {
        this.command = command;
        this.args = args;
    }

    @Override
    public void run() {
        execute();
    }

    /** Runs the command; false when a stat file task did nothing. */
    public boolean execute() {
        if (command >= 100 && command <= 104) {
            CrashStateManager.dispatchTask(command);
        } else if (command == 700) {
            CrashRecordManager.onTimeout(command);
        } else if (command >= 751 && command <= 756) {
            return CrashRecordManager.onMessage(command, args);
        } else if (command == 800) {
            CrashUtil.handleTask(command);
        } else {
            return false;
        }
        return true;
    }
}
