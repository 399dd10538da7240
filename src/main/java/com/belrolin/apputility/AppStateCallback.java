package com.belrolin.apputility;

/**
 * Told when the app comes to the foreground and when it goes to the background.
 */
public interface AppStateCallback {
    void onForeground();

    void onBackground();
}
