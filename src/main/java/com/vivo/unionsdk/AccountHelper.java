package com.vivo.unionsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

/**
 * Counts the game's play time for the account (games and apps of type 0 and 1): time in the
 * foreground adds up while not paused; the total is kept in the SDK's preferences.
 */
public class AccountHelper {

    private static final String PREFS = "union_play_time";
    private static final String KEY_PLAYED = "played_ms";

    private final SharedPreferences prefs;
    private long runningSince = -1;
    private boolean paused;

    public AccountHelper(Context context, int appType) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        this.runningSince = SystemClock.elapsedRealtime();
    }

    private void settle() {
        if (runningSince >= 0) {
            long played = prefs.getLong(KEY_PLAYED, 0) + (SystemClock.elapsedRealtime() - runningSince);
            prefs.edit().putLong(KEY_PLAYED, played).apply();
            runningSince = -1;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        settle();
        paused = true;
    }

    public void resume() {
        paused = false;
        runningSince = SystemClock.elapsedRealtime();
    }

    public void onForeground() {
        if (!paused && runningSince < 0) {
            runningSince = SystemClock.elapsedRealtime();
        }
    }

    public void onBackground() {
        settle();
    }

    /**
     * Starts a new count (a new login): the kept total goes back to 0.
     */
    public void refresh() {
        prefs.edit().putLong(KEY_PLAYED, 0).apply();
        runningSince = paused ? -1 : SystemClock.elapsedRealtime();
    }
}
