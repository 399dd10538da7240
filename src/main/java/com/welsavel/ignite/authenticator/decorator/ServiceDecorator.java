/*
 * Wraps another ServiceBase and passes connection state, the API proxy, the session,
 * initialization, connection events, token changes and teardown on to it. A subclass then
 * overrides only the calls it changes.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.os.IBinder;

import com.welsavel.ignite.authenticator.listeners.api.AuthenticationServiceListener;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/** A service that wraps another: calls go on to the wrapped one unless a decorator changes them. */
public abstract class ServiceDecorator extends ServiceBase {
    protected final ServiceBase service;
    public AuthenticationServiceListener listener;

    protected ServiceDecorator(ServiceBase service, AuthenticationServiceListener listener) {
        // Borrows the wrapped service's context and package name, so the wrapped service must be
        // non-null.
        super(service.getContext(), service.packageName);
        this.service = service;
        this.listener = listener;
    }

    @Override
    public boolean isConnected() {
        return service.isConnected();
    }

    @Override
    public IIgniteServiceAPI getServiceApi() {
        return service.getServiceApi();
    }

    @Override
    public String getSession() {
        return service.getSession();
    }

    @Override
    public void initialize() {
        service.initialize();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // Forwarding the connection event makes the wrapped service store the proxy and start its
        // own version read.
        service.onServiceConnected(name, binder);
    }

    @Override
    public void onTokenChanged(String token) {
        service.onTokenChanged(token);
    }

    @Override
    public void destroy() {
        service.destroy();
    }
}
