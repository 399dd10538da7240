package com.qq.e.comm.plugin.crash;

/**
 * One step a crash record goes through (filter, write, upload); true ends the record's run there
 * (not the SDK's crash, nothing to write, uploaded), false hands it to the next step.
 */
interface CrashTask {
    boolean handle(CrashRecord record);
}
