package com.welsavel.ignite.authenticator;

/** The app's side of the authenticator: holds the token it was handed. */
public final class IgniteManager {
    public AuthToken token;
}
