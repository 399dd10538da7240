package com.ss.android.downloadlib.click;

/**
 * Result of a DelayedCheck: true when the app did not stay in the foreground for the whole delay
 * (the user left it, so the opened app or market took over).
 */
public interface DelayCheckCallback {
    void onResult(boolean result);
}
