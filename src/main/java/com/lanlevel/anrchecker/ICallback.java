package com.lanlevel.anrchecker;

/**
 * What the game gives the checker to hear of a possible or a false ANR; the argument is the
 * threads' stack trace taken when the main thread was late, or null.
 */
public interface ICallback {
    void OnCallback(String stackTrace);
}
