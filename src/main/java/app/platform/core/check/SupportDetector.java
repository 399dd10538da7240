package app.platform.core.check;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import app.device.remote.SupportService;
import app.ids.support.ServiceConnectListener;
import app.ids.support.SupportChecker;

/**
 * Asks the vendor's support service whether the device serves identifiers. The service is bound
 * once per process; a device without it is not supported.
 */
public class SupportDetector {

    /** The intent action the vendor's support service answers. */
    public static final String ACTION = SupportService.DESCRIPTOR;
    private static final long CONNECT_TIMEOUT_MS = 3000;

    private static final SupportDetector instance = new SupportDetector();

    private final Object lock = new Object();
    private SupportChecker checker;

    public static SupportDetector getInstance() {
        return instance;
    }

    /**
     * Binds the service on the first call. With waitForConnection, a call off the main thread
     * waits up to 3 s for the binding; otherwise the answer is what is known now.
     */
    public boolean isSupported(Context context, boolean waitForConnection) {
        SupportChecker current;
        synchronized (this) {
            if (checker == null) {
                Intent intent = new Intent(ACTION);
                ResolveInfo info = context.getPackageManager().resolveService(intent, 0);
                if (info == null || info.serviceInfo == null) {
                    return false;
                }
                intent.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
                checker = new SupportChecker(context.getApplicationContext());
                checker.callback = new ServiceConnectListener() {
                    @Override
                    public void connectSuccess(boolean connected) {
                        synchronized (lock) {
                            lock.notifyAll();
                        }
                    }
                };
                if (!checker.context.bindService(intent, checker.connection, Context.BIND_AUTO_CREATE)) {
                    checker = null;
                    return false;
                }
            }
            current = checker;
        }
        if (waitForConnection && current.service == null && Looper.myLooper() != Looper.getMainLooper()) {
            synchronized (lock) {
                try {
                    if (current.service == null) {
                        lock.wait(CONNECT_TIMEOUT_MS);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return current.isSupported();
    }
}
