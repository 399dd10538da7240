/*
 * A single instance per process that binds to a remote service found by an intent action and
 * forwards DownloadRequests to its IRequestHandler. bind reads the action, the service package and
 * the host package from config once. It then resolves exactly one matching service in the expected
 * package and binds to it. sendRequest stamps each request with the host package and a default
 * title, then either calls the handler at once or queues the request. Queued requests are sent
 * when the connection arrives. Connection callbacks and sendRequest run under lock, so queuing and
 * flushing do not interleave.
 */
package com.ss.android.downloadlib.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Pair;

import com.common.decrypt_string;
import com.ss.android.downloadlib.addownload.DownloadConfigHolder;
import com.ss.android.socialbase.appdownloader.install.NameMapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RemoteServiceManager {

    /**
     * Together with the two fields below, set by bind from config while serviceAction is still
     * empty.
     */
    private static String servicePackage = "";
    private static String serviceAction = "";
    /**
     * Falls back to the app's own package name when the config gives none.
     */
    private static String hostPackage = "";
    private static volatile RemoteServiceManager instance;
    /**
     * Null until onServiceConnected sets it, and null again after a disconnect or unbind.
     */
    public IRequestHandler service;
    /**
     * This field is never read in the code here.
     */
    private boolean shouldRebind = true;
    private boolean forceBind = false;
    private Context appContext;
    private volatile boolean connecting = false;
    /**
     * Requests waiting for a connection. Adding and flushing both happen while holding lock.
     */
    private final List<Pair<DownloadRequest, IRequestSender>> pendingRequests = new ArrayList<>();
    public final List<Listener> listeners = new ArrayList<>();
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // ServiceConnection callbacks arrive on the main thread. Taking lock keeps a
            // concurrent sendRequest from adding to the queue while it is being flushed.
            synchronized (lock) {
                setConnecting(false);
                RemoteServiceManager.this.service = IRequestHandler.Stub.asInterface(service);
                // Flushes before notifying listeners, so listeners already see an empty queue.
                flushPendingRequests();
                for (Listener listener : listeners) {
                    listener.onConnected();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (lock) {
                setConnecting(false);
                // Clearing service sends later calls to sendRequest back to queuing and rebinding.
                RemoteServiceManager.this.service = null;
                for (Listener listener : listeners) {
                    listener.onDisconnected();
                }
            }
        }
    };
    /**
     * Used as the title when a request arrives with an empty title.
     */
    private String defaultName = decrypt_string.decrypt(new int[]{
            56508
    });
    public final Object lock = new Object();

    private RemoteServiceManager() {
    }

    public static RemoteServiceManager getInstance() {
        if (instance == null) {
            synchronized (RemoteServiceManager.class) {
                if (instance == null) {
                    instance = new RemoteServiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true without binding when context is null, when the service is already connected, or
     * while connecting is set. Otherwise returns false when no service intent can be built, else the
     * bindService result.
     */
    public boolean bind(Context context, boolean forceBind) {
        // The config is read only while serviceAction is empty. If the config gives an empty
        // action, it is read again on every bind.
        if (TextUtils.isEmpty(serviceAction)) {
            JSONObject config = DownloadConfigHolder.getJsonConfig();
            String action = config.optString(decrypt_string.decrypt(new int[]{
                    33049, 106
            }));
            serviceAction = NameMapper.map(config.optString(decrypt_string.decrypt(new int[]{
                    10115, 242
            })), action);
            servicePackage = NameMapper.map(config.optString(decrypt_string.decrypt(new int[]{
                    64594, 39
            })), action);
            hostPackage = NameMapper.map(config.optString(decrypt_string.decrypt(new int[]{
                    39224, 79
            })), action);
        }
        // Saved so that rebinds started from sendRequest reuse the caller's last choice.
        this.forceBind = forceBind;
        if (context != null) {
            appContext = context.getApplicationContext();
            if (TextUtils.isEmpty(hostPackage)) {
                hostPackage = appContext.getPackageName();
            }
            // Skips a second bind while a service is already connected or a connection is under
            // way.
            if (service == null && !isConnecting()) {
                final Intent intent = buildServiceIntent(context);
                if (intent == null) {
                    return false;
                }
                // BIND_AUTO_CREATE starts the service if it is not running. BIND_WAIVE_PRIORITY
                // keeps the binding from raising the service's priority to the caller's level.
                return appContext.bindService(intent, serviceConnection,
                        Context.BIND_AUTO_CREATE | Context.BIND_WAIVE_PRIORITY);
            }
        }
        return true;
    }

    public void unbind() {
        if (service != null) {
            // Unbinds only when a service is set. Listeners and queued requests are dropped either
            // way.
            appContext.unbindService(serviceConnection);
            service = null;
        }
        listeners.clear();
        pendingRequests.clear();
    }

    /*
     * Builds an explicit intent for the single service matching the action,
     * provided it belongs to the expected package; otherwise returns null.
     */
    public Intent buildServiceIntent(Context context) {
        Intent intent = new Intent();
        intent.setAction(RemoteServiceManager.serviceAction);

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolveInfos = pm.queryIntentServices(intent, 0);
        // Zero matches, or two or more (for example, two apps declaring the same action), both
        // give null, so the bind is not attempted.
        if (resolveInfos == null || resolveInfos.size() != 1) {
            return null;
        }

        ResolveInfo serviceInfo = resolveInfos.iterator().next();
        final String packageName = serviceInfo.serviceInfo.packageName;
        final String className = serviceInfo.serviceInfo.name;

        // The single match must belong to the configured service package.
        if (!RemoteServiceManager.servicePackage.equals(packageName)) {
            return null;
        }

        ComponentName component = new ComponentName(packageName, className);
        // The copy keeps the action and adds an explicit component, so bindService targets exactly
        // the checked service.
        Intent eintent = new Intent(intent);
        eintent.setComponent(component);
        return eintent;
    }

    public void sendRequest(DownloadRequest request, IRequestSender sender) {
        synchronized (lock) {
            // Always overwrites any packageName the caller set with this process's host package.
            request.packageName = hostPackage;
            if (TextUtils.isEmpty(request.title)) {
                request.title = defaultName;
            }
            if (this.service != null) {
                try {
                    // A RemoteException is printed and the request is dropped, not queued.
                    this.service.handleRequest(request, sender);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            } else {
                // With no service, the request is queued only when a connection is under way or
                // bind reports success. If bind returns false, for example because no single
                // matching service was found, the request is dropped.
                final boolean isBinding = isConnecting() || bind(appContext, forceBind);
                if (isBinding) {
                    pendingRequests.add(
                            Pair.create(request, sender)
                    );
                }
            }
        }
    }

    /**
     * Called from onServiceConnected while it holds lock, after service has been set. A
     * RemoteException skips only that request, and the whole queue is cleared at the end.
     */
    public void flushPendingRequests() {
        for (Pair<DownloadRequest, IRequestSender> requestPair : pendingRequests) {
            try {
                this.service.handleRequest(requestPair.first, requestPair.second);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        pendingRequests.clear();
    }

    public boolean isConnecting() {
        return connecting;
    }

    /**
     * Backed by a volatile field, so threads outside lock still see the latest value.
     */
    public void setConnecting(boolean connecting) {
        this.connecting = connecting;
    }

    public interface Listener {
        void onConnected();

        void onDisconnected();
    }
}
