package com.vivo.mobilead.listener;

import android.view.View;

/**
 * A click listener that ignores a second click within half a second of the first.
 */
public abstract class ClickCallback implements View.OnClickListener {

    private static final long INTERVAL_MS = 500;
    private long lastClick;

    @Override
    public final void onClick(View view) {
        long now = android.os.SystemClock.elapsedRealtime();
        if (lastClick != 0 && now - lastClick < INTERVAL_MS) {
            return;
        }
        lastClick = now;
        onClicked(view);
    }

    public abstract void onClicked(View view);
}
