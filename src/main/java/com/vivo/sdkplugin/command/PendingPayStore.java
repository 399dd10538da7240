package com.vivo.sdkplugin.command;

import com.vivo.unionsdk.open.VivoPayInfo;

/**
 * Waits for the pay info the client app sends for a pay request (null if it sent none usable).
 */
public interface PendingPayStore {
    void onPayInfoLoaded(VivoPayInfo payInfo);
}
