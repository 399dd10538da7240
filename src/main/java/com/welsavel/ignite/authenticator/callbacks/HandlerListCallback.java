/*
 * Receives the outcome of a remote service task through an AIDL callback stub and applies it to
 * the decorator of each registered handler. On a non-empty success result, the raw string is saved
 * to the decorator's storage and parsed into a token. That token is kept on the decorator and also
 * copied to its IgniteManager when one is attached. On an empty result or an error, the
 * decorator's pendingRetry flag is raised and an error is logged; the empty case also reports an
 * event. Start, scheduled and progress notifications are ignored.
 */
package com.welsavel.ignite.authenticator.callbacks;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.AuthToken;
import com.welsavel.ignite.authenticator.IgniteManager;
import com.welsavel.ignite.authenticator.decorator.IgniteAuthenticatorDecorator;
import com.welsavel.ignite.authenticator.events.ErrorCode;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.handlers.HandlerEntry;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.cl.aidl.IIgniteServiceCallback;

import java.util.ArrayList;

public final class HandlerListCallback extends IIgniteServiceCallback.Stub {

    /**
     * Seeded by the constructor and walked in insertion order on every onSuccess and onError call.
     * Handlers whose decorator is null are skipped, so the list may hold entries that are never
     * acted on.
     */
    public final ArrayList<HandlerEntry> handlers = new ArrayList<>();

    /**
     * The entry must not be null, because both loops read entry.decorator without a check.
     */
    public HandlerListCallback(final HandlerEntry handlerEntry) {
        handlers.add(handlerEntry);
    }

    /**
     * Only the final outcome (onSuccess or onError) changes any state, so the intermediate
     * notifications do nothing.
     */
    @Override
    public void onStart(final String taskId) {
        //no-op
    }

    @Override
    public void onScheduled(final String taskId) {
        //no-op
    }

    @Override
    public void onProgress(final String taskId) {
        //no-op
    }

    @Override
    public void onSuccess(final String result) {
        // Logged once per callback, before any handler is visited, whatever the result holds.
        AppLogger.logDebug(decrypt_string
                .decrypt(new int[] {
                        17040, 181, 227, 176, 170, 176, 224, 226, 255, 224, 245, 226, 228, 233, 176, 226, 245, 228,
                        226, 249, 245, 230, 245, 244 }),
                new Object[] { decrypt_string
                        .decrypt(new int[] {
                                5080, 145, 191, 182, 177, 172, 189, 136, 170, 183, 168, 189, 170, 172, 161, 155, 185, 180,
                                180, 186, 185, 187, 179 }) });
        // Each entry is handled on its own, but an exception thrown for one entry, for example
        // from save or parseToken, leaves onSuccess and skips the entries after it.
        for (final HandlerEntry entry : handlers) {
            final IgniteAuthenticatorDecorator decorator = entry.decorator;
            if (decorator != null) {
                // TextUtils.isEmpty is true for both null and "", so a missing result and an empty
                // one both take the failure branch.
                final boolean empty = TextUtils.isEmpty(result);
                // Computed once per entry and used as a log argument in both branches.
                final String tag = decrypt_string
                        .decrypt(new int[] { 36949, 28, 50, 59, 60, 33, 48, 24, 52, 59, 52, 50, 48, 39 });
                if (!empty) {
                    // Saving comes before parsing, so the raw result is already stored even if
                    // parseToken throws.
                    decorator.storage.save(result);
                    // The chained assignment stores the parsed token on the decorator and keeps a
                    // local copy for the manager below.
                    final AuthToken token = decorator.token = decorator.tokenParser
                            .parseToken(result);
                    final IgniteManager igniteManager = decorator.igniteManager;
                    if (igniteManager != null) {
                        AppLogger.logDebug(decrypt_string.decrypt(
                                new int[] { 1932, 169, 255, 172, 182, 172, 255, 233, 248, 248, 229, 226, 235, 172, 227, 226, 233, 172, 232, 248, 172, 233, 226, 248, 229, 248, 245 }),
                                new Object[] { tag });
                        // The manager receives the same token object. Without a manager, only the
                        // decorator holds it.
                        igniteManager.token = token;
                    }
                } else {
                    AppLogger.logDebug(decrypt_string.decrypt(
                            new int[] { 9079, 82, 4, 87, 77, 87, 24, 25, 87, 24, 25, 18, 87, 19, 3, 87, 18, 5, 5, 24, 5 }),
                            new Object[] { decrypt_string.decrypt(
                                    new int[] { 20001, 110, 79, 68, 101, 117, 96, 84, 85, 73, 68, 79, 85, 72, 66, 64, 85, 78, 83 }) });
                    // The token is neither cleared nor replaced here, so a token from an earlier
                    // success stays on the decorator and its manager.
                    decorator.pendingRetry.set(true);
                    // The error log is written only when a manager is attached. The event below is
                    // reported either way.
                    if (decorator.igniteManager != null) {
                        final Object[] args = new Object[] {
                                tag,
                                decrypt_string
                                        .decrypt(new int[] { 56606, 81, 112, 123, 62, 90, 74, 62, 119, 109, 62, 123, 115, 110, 106, 103 }) };
                        AppLogger.logError(decrypt_string
                                .decrypt(new int[] {
                                        64524, 41, 127, 44, 54, 44, 99, 98, 44, 99, 98, 105, 44, 104, 120, 44, 105, 126, 126, 99, 126, 44, 54, 44, 41, 127 }),
                                args);
                    }
                    // Reported once per decorator, so with several handlers a single empty result
                    // produces several events.
                    EventReporter.reportEvent(EventType.RAW_ONE_DT_ERROR,
                            decrypt_string
                                    .decrypt(new int[] { 47815, 162, 181, 181, 168, 181, 152, 164, 168, 163, 162 }),
                            ErrorCode.ONE_DT_EMPTY_ENTITY.getCode());
                }
            }
        }
    }

    @Override
    public void onError(final String errorDescription) {
        // The error description is logged once here, and again per decorator below when a manager
        // is attached; it is not stored anywhere.
        AppLogger.logDebug(decrypt_string
                .decrypt(new int[] {
                        36, 1, 87, 4, 30, 4, 81, 74, 69, 70, 72, 65, 4, 80, 75, 4, 86, 65, 80, 86, 77, 65, 82, 65, 4,
                        84, 86, 75, 84, 65, 86, 80, 93, 30, 4, 1, 87 }),
                new Object[] {
                        decrypt_string
                                .decrypt(new int[] {
                                        61940, 189, 147, 154, 157, 128, 145, 164, 134, 155, 132, 145, 134, 128, 141, 183, 149, 152, 152, 150, 149, 151, 159 }),
                        errorDescription });
        for (final HandlerEntry entry : handlers) {
            final IgniteAuthenticatorDecorator decorator = entry.decorator;
            if (decorator != null) {
                AppLogger.logDebug(decrypt_string
                        .decrypt(new int[] {
                                12603, 30, 72, 27, 1, 27, 84, 85, 27, 84, 85, 94, 27, 95, 79, 27, 94, 73, 73, 84, 73 }),
                        new Object[] { decrypt_string
                                .decrypt(new int[] {
                                        14783, 240, 209, 218, 251, 235, 254, 202, 203, 215, 218, 209, 203, 214, 220, 222, 203, 208, 205 }) });
                // This is the same flag that an empty success result sets. The existing token is
                // left untouched.
                decorator.pendingRetry.set(true);
                if (decorator.igniteManager != null) {
                    final Object[] args = new Object[] {
                            decrypt_string
                                    .decrypt(new int[] { 24967, 206, 224, 233, 238, 243, 226, 202, 230, 233, 230, 224, 226, 245 }),
                            errorDescription };
                    AppLogger.logError(decrypt_string
                            .decrypt(new int[] {
                                    49170, 55, 97, 50, 40, 50, 125, 124, 50, 125, 124, 119, 50, 118, 102, 50, 119, 96, 96, 125, 96, 50, 40, 50, 55, 97 }),
                            args);
                }
            }
        }
    }
}
