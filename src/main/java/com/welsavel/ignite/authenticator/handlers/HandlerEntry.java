/*
 * Bundles what one property request needs: the service API, the decorator, that decorator's
 * listener and a PropertyCallback that is handed this entry.
 */
package com.welsavel.ignite.authenticator.handlers;

import com.welsavel.ignite.authenticator.callbacks.PropertyCallback;
import com.welsavel.ignite.authenticator.decorator.IgniteAuthenticatorDecorator;
import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/** A property request's state: the API it goes through, its decorator and its callback. */
public final class HandlerEntry {
    public IIgniteServiceAPI serviceApi;
    public final IgniteAuthenticatorDecorator decorator;
    public PropertyCallback callback;
    public AuthenticationServiceListener listener;

    public HandlerEntry(IIgniteServiceAPI serviceApi, IgniteAuthenticatorDecorator decorator) {
        this.serviceApi = serviceApi;
        this.decorator = decorator;
        // Copied once from the decorator, so a later change to decorator.listener is not seen
        // here; a null decorator throws NullPointerException.
        this.listener = decorator.listener;
        this.callback = new PropertyCallback(this);
    }
}
