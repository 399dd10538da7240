package com.qq.e.comm.plugin.crash;

/**
 * One step a crash record goes through (filter, write, upload); false stops the record there.
 */
interface CrashTask {
    boolean handle(CrashRecord record);
}
