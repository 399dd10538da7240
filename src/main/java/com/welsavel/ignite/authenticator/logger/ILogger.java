package com.welsavel.ignite.authenticator.logger;

/** Where the authenticator's log lines go. */
public interface ILogger {
    void i(String message, Object[] args);

    void e(String message, Throwable throwable);
}
