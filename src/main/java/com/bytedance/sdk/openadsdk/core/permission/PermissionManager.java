/*
 * Singleton that runs permission requests and routes their outcomes to PermissionListener objects.
 * It first builds a set of known permission names, and any requested permission outside that set
 * is reported as NOT_FOUND. requestPermissions registers the listener, settles what it can at
 * once, and on API 23 and above asks the system for the rest. The host must then pass the system's
 * results to onRequestPermissionsResult, which hands them to the registered listeners. Below API
 * 23, every outcome is settled synchronously from the current check.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.sdk.openadsdk.core.device.DeviceRomInfo;
import com.bytedance.sdk.openadsdk.core.AppContext;
import com.common.decrypt_string;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class PermissionManager {

    private static final String TAG = "ci";
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile PermissionManager instance;
    /**
     * Despite the name, this holds permission names known to the app, not grants: the manifest's
     * requested permissions on API 28 and above, or every public Manifest.permission constant
     * below that.
     */
    private final CopyOnWriteArraySet<String> grantedPermissions = new CopyOnWriteArraySet<>();
    /**
     * Listeners awaiting system results; dispatchResults iterates this list and drops entries
     * whose listener has been collected or has finished.
     */
    private final List<WeakReference<PermissionListener>> listenerRefs = new ArrayList<WeakReference<PermissionListener>>(1);
    /**
     * Strong references that keep each listener alive until the next dispatchResults clears this
     * list.
     */
    private final List<PermissionListener> listeners = new ArrayList<PermissionListener>(1);

    private PermissionManager() {
        initPermissions();
    }

    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (PermissionManager.class) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    private void initPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            loadRequestedPermissions();
        } else {
            // For static fields, Field.get ignores its argument, so the value read is the constant
            // itself; if access fails, null is added to the set.
            Field[] fields = Manifest.permission.class.getFields();
            for (Field field : fields) {
                String value = null;
                try {
                    value = (String) field.get(decrypt_string.decrypt(new int[]{531}));
                } catch (IllegalAccessException e) {
                    Log.e(TAG, decrypt_string.decrypt(new int[]{13240, 251, 215, 205, 212, 220, 152, 214, 215, 204, 152, 217, 219, 219, 221, 203, 203, 152, 222, 209, 221, 212, 220}), e);
                }
                grantedPermissions.add(value);
            }
        }
    }

    /**
     * Any missing piece or exception returns quietly and leaves the set empty; every later request
     * then reports NOT_FOUND for each permission.
     */
    private void loadRequestedPermissions() {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        try {
            final PackageManager pm = context.getPackageManager();
            final String pkgName = context.getPackageName();
            if (pm == null) {
                return;
            }
            final PackageInfo packageInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
            if (packageInfo == null) {
                return;
            }
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions == null || permissions.length == 0) {
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                if (!TextUtils.isEmpty(permissions[i])) {
                    grantedPermissions.add(permissions[i]);
                }
            }
        } catch (final Throwable ignored) {
        }
    }

    /**
     * A null listener is not registered, and registering the same listener again adds it to both
     * lists a second time.
     */
    private synchronized void addListener(String[] permissions, PermissionListener listener) {
        if (listener == null) {
            return;
        }
        listener.addPermissions(permissions);

        listeners.add(listener);
        listenerRefs.add(new WeakReference<PermissionListener>(listener));
    }

    private synchronized void removeListener(PermissionListener listener) {
        Iterator<WeakReference<PermissionListener>> it = listenerRefs.iterator();
        while (it.hasNext()) {
            WeakReference<PermissionListener> ref = it.next();
            // Also prunes references whose listener has been collected.
            if (ref.get() == listener || ref.get() == null) {
                it.remove();
            }
        }

        Iterator<PermissionListener> its = listeners.iterator();
        while (its.hasNext()) {
            PermissionListener next = its.next();
            if (next == listener) {
                its.remove();
            }
        }
    }

    /**
     * Where DeviceRomInfo.hasMiuiClass() is true, both the AppOps check and the standard check
     * must pass; elsewhere only the standard check applies. A null context gives false.
     */
    public boolean hasPermission(Context context, String permission) {
        if (context == null) {
            return false;
        }
        if (DeviceRomInfo.hasMiuiClass()) {
            return PermissionChecker.isGranted(context, permission) && (PermissionCompat.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED);
        } else {
            return PermissionCompat.checkPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Synchronized on the same instance as addListener and removeListener, so those nested calls
     * re-enter the lock already held.
     */
    public synchronized void requestPermissions(Activity activity, String[] permissions, PermissionListener listener) {
        if (activity == null) {
            return;
        }
        try {
            // Must run before any outcome is dispatched so that the listener's pending set holds
            // every requested name; otherwise the first grant would find the set empty and report
            // completion early.
            addListener(permissions, listener);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                handlePreM(activity, permissions, listener);
                return;
            }
            List<String> requestPermissions = collectUngranted(activity, permissions, listener);
            // Everything was settled locally, so the listener will get no system result and is
            // dropped now.
            if (requestPermissions.isEmpty()) {
                removeListener(listener);
            } else {
                // Request code 1 is fixed, and onRequestPermissionsResult does not look at the
                // code.
                PermissionCompat.requestPermissions(activity, requestPermissions.toArray(new String[requestPermissions.size()]), 1);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops at the first dispatch that returns true, which means a denial or the final grant.
     * Example with [A, B], both known and A not granted: onDenied(A) is posted and B is never
     * checked. The listener is removed afterwards whatever happened.
     */
    private void handlePreM(Activity activity, String[] permissions, PermissionListener listener) {
        for (String permission : permissions) {
            if (listener != null) {
                try {
                    if (!grantedPermissions.contains(permission)) {
                        if (listener.dispatch(permission, PermissionResult.NOT_FOUND)) {
                            break;
                        }
                    } else {
                        if (PermissionCompat.checkPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                            if (listener.dispatch(permission, PermissionResult.DENIED)) {
                                break;
                            }
                        } else {
                            if (listener.dispatch(permission, PermissionResult.GRANTED)) {
                                break;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
        removeListener(listener);
    }

    /**
     * Settles unknown and already-granted permissions on the listener and returns the rest to be
     * asked for. Example with pending {A, B, C}, where A is unknown, B is granted and C is not: A
     * gets NOT_FOUND, B gets GRANTED leaving {C}, and [C] is returned.
     */
    private List<String> collectUngranted(Activity activity, String[] permissions, PermissionListener listener) {
        List<String> normalPermissions = new ArrayList<>(permissions.length);
        for (String permission : permissions) {
            if (!grantedPermissions.contains(permission)) {
                if (listener != null) {
                    listener.dispatch(permission, PermissionResult.NOT_FOUND);
                }
            } else {
                if (!hasPermission(activity, permission)) {
                    normalPermissions.add(permission);
                } else {
                    if (listener != null) {
                        listener.dispatch(permission, PermissionResult.GRANTED);
                    }
                }
            }
        }
        return normalPermissions;
    }

    public synchronized void onRequestPermissionsResult(Activity activity, String[] permissions, int[] grantResults) {
        try {
            List<String> finalPermissions = new ArrayList<>(3);
            for (int i = 0, length = permissions.length; i < length; i++) {
                String p = permissions[i];
                // Results not already denied are re-checked through AppOps on these ROMs
                if (grantResults[i] != PackageManager.PERMISSION_DENIED
                        && DeviceRomInfo.hasMiuiClass()
                        && !PermissionChecker.isGranted(activity, p)) {
                    // Overwrites the caller's array in place, so dispatchResults sees the
                    // downgraded value.
                    grantResults[i] = PackageManager.PERMISSION_DENIED;
                }
            }
            dispatchResults(permissions, grantResults, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * length is the smaller of the two array lengths, so neither index overruns. When there is at
     * least one result, a collected listener is removed at once. Each live listener receives the
     * results in order until handleResult returns true, and is then removed. A listener that
     * matched nothing stays in listenerRefs for a later call.
     */
    private void dispatchResults(String[] permissions, int[] grantResults, String[] finalPermissions) {
        try {
            int length = permissions.length;
            if (grantResults.length < length) {
                length = grantResults.length;
            }
            for (Iterator<WeakReference<PermissionListener>> iterator = listenerRefs.iterator(); iterator.hasNext(); ) {
                PermissionListener listener = iterator.next().get();
                for (int i = 0; i < length; i++) {
                    if (listener == null || listener.handleResult(permissions[i], grantResults[i])) {
                        iterator.remove();
                        break;
                    }
                }
            }
            // Clears all strong references, so any listener still waiting is from now on held only
            // weakly and may be collected before its results arrive.
            for (Iterator<PermissionListener> iterator = listeners.iterator(); iterator.hasNext(); ) {
                iterator.next();
                iterator.remove();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
