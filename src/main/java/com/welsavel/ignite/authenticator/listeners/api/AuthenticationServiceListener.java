package com.welsavel.ignite.authenticator.listeners.api;

/** The app's listener: told when the service can't offer the token feature. */
public interface AuthenticationServiceListener {
    void onOdtUnsupported();
}
