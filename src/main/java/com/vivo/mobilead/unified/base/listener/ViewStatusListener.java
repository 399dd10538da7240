package com.vivo.mobilead.unified.base.listener;

/**
 * Told by a view when its window gains or loses focus.
 */
public interface ViewStatusListener {

    void onWindowFocusChanged(boolean hasWindowFocus);
}
