/*
 * Asks the bound service for its version, stores the parsed outcome on the connection and then
 * posts a callback to the main thread. When the connection is up, the version string is parsed as
 * JSON by ResultParser. If the connection is down, or any step throws, a fallback ParseResult
 * whose first argument is false is used instead. owner.result is assigned before the callback is
 * posted.
 */
package com.welsavel.ignite.authenticator.decorator;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.entities.ParseResult;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.authenticator.parsers.ResultParser;
import com.welsavel.ignite.authenticator.utils.concurency.ExecutorHolder;

import org.json.JSONObject;

public final class VersionLoadRunnable implements Runnable {

    public final IgniteConnection owner;
    /**
     * Declared as Runnable while the constructor takes a VersionLoadedCallback, which therefore
     * has to be a Runnable.
     */
    public final Runnable callback;

    public VersionLoadRunnable(final IgniteConnection owner,
            final VersionLoadedCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void run() {
        ParseResult parseResult = null;
        // The fallback is decided by this flag, not by parseResult, so whatever ResultParser
        // returns is kept as is.
        boolean loaded = false;
        if (owner.isConnected()) {
            try {
                // The remote version() call and the JSON parsing can both throw. Both are caught
                // by the broad Exception handler below.
                parseResult = ResultParser.parseResult(new JSONObject(
                        owner.versionService.version()));
                loaded = true;
            } catch (final Exception e) {
                EventReporter.reportException(EventType.ONE_DT_GENERAL_ERROR,
                        e);
                final Object[] args = new Object[] {
                        decrypt_string
                                .decrypt(new int[] { 56674, 43, 5, 12, 11, 22, 7, 35, 23, 22, 10, 7, 12, 22, 11, 1, 3, 22, 11, 13, 12, 33, 13, 15, 18, 13, 12, 7, 12, 22 }),
                        e.toString() };
                AppLogger.logError(
                        decrypt_string
                                .decrypt(new int[] { 61658, 255, 169, 224, 250, 168, 191, 169, 181, 182, 172, 191, 147, 189, 180, 179, 174, 191, 137, 191, 168, 172, 179, 185, 191, 140, 191, 168, 169, 179, 181, 180, 250, 224, 250, 175, 180, 187, 184, 182, 191, 250, 174, 181, 250, 168, 191, 169, 181, 182, 172, 191, 250, 172, 191, 168, 169, 179, 181, 180, 250, 224, 250, 255, 169 }),
                        args);
            }
        }
        // Fallback when not connected or the version could not be parsed
        if (!loaded) {
            parseResult = new ParseResult(false,
                    decrypt_string
                            .decrypt(new int[] { 26032 }));
        }
        // Assigned before posting so that the callback, when it runs on the main thread, finds
        // this run's result.
        owner.result = parseResult;
        // Posted exactly once per run, on both the parsed and the fallback path.
        ExecutorHolder.MainThreadPoster.post(callback);
    }
}
