package com.bytedance.adsdk.ugeno.model.events;

import android.content.Context;

/** Makes the host's countdown for widgets that wait before acting. */
public interface CountdownFactory {
    Countdown create(Context context);

    interface Countdown {
        void setDuration(float seconds);

        void start();

        void cancel();

        void setListener(Listener listener);
    }

    /** Told how the countdown ended (1: it ran out). */
    interface Listener {
        void onResult(int result);
    }
}
