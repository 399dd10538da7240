package com.ralnevan.insight.anr;

/**
 * Told by PrinterHub when the main looper starts and ends a message. PrinterHub sets the two
 * static times once per line before it calls any listener.
 */
public abstract class MessageListener {
    public static long dispatchTime = -1L;
    public static long dispatchThreadTime = -1L;
    /** True between a start and its end. */
    volatile boolean inMessage;

    public boolean isEnabled() {
        return false;
    }

    public void onMessageStart(String message) {
        inMessage = true;
    }

    public void onMessageEnd(String message) {
        inMessage = false;
    }
}
