package com.welsavel.ignite.authenticator;

/** A token and its expiry in epoch seconds (-1 when there is none). */
public final class AuthToken {
    public final String value;
    public final long expiry;

    public AuthToken(String value, long expiry) {
        this.value = value;
        this.expiry = expiry;
    }
}
