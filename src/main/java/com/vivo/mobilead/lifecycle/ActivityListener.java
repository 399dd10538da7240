package com.vivo.mobilead.lifecycle;

/**
 * An activity callback that hears of the app going to the background as onStopped.
 */
public abstract class ActivityListener extends ActivityCallback {

    public void onStopped() {
    }

    @Override
    public void onBackground() {
        onStopped();
    }
}
