package com.welsavel.ignite.authenticator.entities;

/** The service's version answer: whether it supports the feature, and its version. */
public final class ParseResult {
    public final boolean supported;
    public final String version;

    public ParseResult(boolean supported, String version) {
        this.supported = supported;
        this.version = version;
    }
}
