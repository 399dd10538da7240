/*
 * Pulls a token string out of the JSON reply of a service callback and hands it to the owning
 * ServiceBase; errors go straight to the owner. The reply is parsed as a JSON object, then a
 * string is read from a nested object. Any failure in that chain is reported and logged.
 * handleResult is then called with null, so the owner hears back exactly once per onSuccess or
 * onError.
 */
package com.welsavel.ignite.authenticator.callbacks;

import com.common.decrypt_string;
import com.welsavel.ignite.authenticator.decorator.ServiceBase;
import com.welsavel.ignite.authenticator.events.EventReporter;
import com.welsavel.ignite.authenticator.events.EventType;
import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.cl.aidl.IIgniteServiceCallback;

import org.json.JSONObject;

public final class ResponseCallback extends IIgniteServiceCallback.Stub {

    /**
     * Must not be null. Both outcome callbacks call it without a check.
     */
    public final ServiceBase owner;

    public ResponseCallback(final ServiceBase owner) {
        this.owner = owner;
    }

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
        // Starts as null so that the failure path still delivers a result to the owner.
        String token = null;
        try {
            // Malformed JSON or a missing key makes the org.json calls throw, and that is caught
            // below.
            final JSONObject resultJson = new JSONObject(result);
            token = resultJson
                    .getJSONObject(decrypt_string
                            .decrypt(new int[] { 25974, 18, 23, 2, 23 }))
                    .getString(decrypt_string
                            .decrypt(new int[] { 50468, 80, 75, 79, 65, 74 }));
        } catch (final Exception e) {
            EventReporter.reportException(EventType.ONE_DT_GENERAL_ERROR, e);
            final Object[] args = new Object[] {
                    decrypt_string
                            .decrypt(new int[] { 10343, 46, 0, 9, 14, 19, 2, 38, 18, 19, 15, 2, 9, 19, 14, 4, 6, 19, 14, 8, 9, 36, 6, 11, 11, 5, 6, 4, 12 }),
                    e.toString() };
            AppLogger.logError(
                    decrypt_string
                            .decrypt(new int[] { 50946, 39, 113, 34, 56, 34, 112, 103, 113, 109, 110, 116, 103, 65, 110, 107, 103, 108, 118, 86, 109, 105, 103, 108, 34, 56, 34, 39, 113 }),
                    args);
        }
        // Runs whether or not parsing succeeded, so handleResult must accept a null token.
        owner.handleResult(token);
    }

    @Override
    public void onError(final String errorDescription) {
        owner.handleError(errorDescription);
    }
}
