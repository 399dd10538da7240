package com.vivo.unionsdk.open;

/**
 * Told whether the assistant side bar is available and its unread message count.
 */
public interface SecretaryHandler {
    void onSecretaryEnable(boolean enable, int type);

    void onMessageCountChanged(int count);
}
