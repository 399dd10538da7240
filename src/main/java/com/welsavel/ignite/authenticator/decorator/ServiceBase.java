/*
 * Runs the Ignite service's life cycle. onStart or initialize hands binding to a background
 * executor, and once the system reports the connection, a version read is queued whose result
 * isReady depends on. Tokens passed to handleResult are kept as the session, and errors are only
 * logged. destroy unbinds under the shared lock.
 */
package com.welsavel.ignite.authenticator.decorator;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.welsavel.ignite.authenticator.logger.AppLogger;
import com.welsavel.ignite.authenticator.utils.concurency.ExecutorHolder;
import com.welsavel.ignite.cl.aidl.IIgniteServiceAPI;

/**
 * The plain Ignite service: binds it, reads its version once connected, and keeps the session
 * token it hands back.
 */
public class ServiceBase extends IgniteConnection {
    private String session;

    public ServiceBase(Context context, String packageName) {
        super(context, packageName);
    }

    public Context getContext() {
        return context;
    }

    /** Connected, and the version answer says the feature is supported. */
    public boolean isReady() {
        // A connected service whose version answer is still pending, or says unsupported, is not
        // ready.
        return isConnected() && result != null && result.supported;
    }

    public String getSessionId() {
        return null;
    }

    public String getAccountId() {
        return null;
    }

    public IIgniteServiceAPI getServiceApi() {
        return versionService;
    }

    public String getSession() {
        return session;
    }

    public void onStart() {
        initialize();
    }

    /** Binds the service off the main thread. */
    public void initialize() {
        ExecutorHolder.EXECUTOR.execute(new BindServiceRunnable(this));
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        // The version is read on the executor, not on the thread that delivered the connection,
        // and only after the super call has stored the proxy.
        ExecutorHolder.EXECUTOR.execute(new VersionLoadRunnable(this, new VersionLoadedCallback() {
            @Override
            public void run() {
                AppLogger.debug("version loaded: %s", result.version);
            }
        }));
    }

    public void onTokenChanged(String token) {
        session = token;
    }

    public void handleResult(String token) {
        onTokenChanged(token);
    }

    public void handleError(String errorDescription) {
        onError(errorDescription);
    }

    public void onError(String message) {
        AppLogger.error("service error: %s", message);
    }

    /** Unbinds the service and drops its API. */
    public void destroy() {
        synchronized (lock) {
            // Unbinds only while a proxy is held; unbindService throws IllegalArgumentException
            // for a connection that is not bound, and that exception is ignored.
            if (context != null && isConnected()) {
                try {
                    context.unbindService(this);
                } catch (IllegalArgumentException ignored) {
                }
            }
            // Cleared even when unbinding was skipped or failed, so isConnected reads false
            // afterwards.
            versionService = null;
        }
    }
}
