/*
 * Receives the remote service's reply to a property request and passes success or error on to a
 * HandlerListCallback built around the request's HandlerEntry. The start, scheduled and progress
 * notices are ignored.
 */
package com.welsavel.ignite.authenticator.callbacks;

import com.welsavel.ignite.authenticator.handlers.HandlerEntry;
import com.welsavel.ignite.cl.aidl.IIgniteServiceCallback;

import java.lang.ref.WeakReference;

/** The remote reply to a property request, handed on to its handler while that still lives. */
public final class PropertyCallback extends IIgniteServiceCallback.Stub {
    /**
     * Held weakly so a pending remote reply does not keep the handler alive; once the handler has
     * been collected, the reply is dropped.
     */
    public final WeakReference<HandlerEntry> handlerReference;

    public PropertyCallback(HandlerEntry entry) {
        handlerReference = new WeakReference<>(entry);
    }

    @Override
    public void onStart(String taskId) {
    }

    @Override
    public void onScheduled(String taskId) {
    }

    @Override
    public void onProgress(String taskId) {
    }

    @Override
    public void onSuccess(String result) {
        HandlerEntry entry = handlerReference.get();
        if (entry != null) {
            new HandlerListCallback(entry).onSuccess(result);
        }
    }

    @Override
    public void onError(String errorDescription) {
        HandlerEntry entry = handlerReference.get();
        if (entry != null) {
            new HandlerListCallback(entry).onError(errorDescription);
        }
    }
}
