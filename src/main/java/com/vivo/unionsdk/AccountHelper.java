package com.vivo.unionsdk;

import android.content.Context;

/**
 * The account's play state for games and apps of type 0 and 1: paused when the app has left (state
 * 6), running again on resume. Nothing in the app reads a play time, so foreground, background and
 * refresh change nothing here.
 */
public class AccountHelper {

    private boolean paused;

    public AccountHelper(Context context, int appType) {
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

    /** A new login. */
    public void refresh() {
    }
}
