package com.ss.android.downloadad.api;

/**
 * Runs the periodic check of the recorded ad downloads (install state, reminders) in a mode.
 */
public interface AdDownloadScheduler {
    void scheduleCheck(int mode);
}
