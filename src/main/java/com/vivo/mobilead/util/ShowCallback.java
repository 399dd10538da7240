package com.vivo.mobilead.util;

/**
 * Shows a dialog, toast or popup once ActivityUtils found its context fit for it.
 */
public interface ShowCallback {

    void show();
}
