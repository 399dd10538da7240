package com.vivo.sdkplugin.command;

/**
 * Told the code the client app answered a plugin command with (0 go on).
 */
public interface PayResultListener {
    void onResult(int code);
}
