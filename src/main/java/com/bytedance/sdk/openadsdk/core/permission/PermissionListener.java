/*
 * Tracks the permissions that one request is still waiting on and turns each outcome into a
 * callback. The manager fills the pending set with addPermissions, then feeds in outcomes either
 * directly through dispatch or through handleResult when system results arrive. Each outcome
 * removes its permission from the set: a denial posts onDenied at once, and the outcome that
 * empties the set posts onAllGranted. Callbacks are posted to the main handler, so they run later
 * on that thread and outside this object's lock. A true return tells the caller that this listener
 * has finished.
 */
package com.bytedance.sdk.openadsdk.core.permission;

import android.content.pm.PackageManager;
import android.util.Log;

import com.bytedance.sdk.component.utils.MainHandler;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class PermissionListener {

    private static final String TAG = "ln";

    /**
     * Permission names still awaiting an outcome, guarded by this object's monitor through the
     * synchronized methods.
     */
    private final Set<String> pending = new HashSet<>(1);

    /**
     * Decides how a NOT_FOUND outcome is treated: true makes it count like a grant, and false
     * makes it count like a denial. The base version logs and always returns true.
     */
    public boolean logPermission(String permission) {
        synchronized (this) {
            Log.d(TAG, decrypt_string.decrypt(new int[]{44067, 115, 70, 81, 78, 74, 80, 80, 74, 76, 77, 3, 77, 76, 87, 3, 69, 76, 86, 77, 71, 25, 3}) + permission);
            return true;
        }
    }

    public abstract void onDenied(String permission);

    public abstract void onAllGranted();

    /**
     * Any result other than PERMISSION_GRANTED counts as denied. A result for a permission this
     * listener is not waiting for answers another request and is passed over.
     */
    protected final synchronized boolean handleResult(String permission, int result) {
        // A false return makes the manager keep this listener and try the next result.
        if (!pending.contains(permission)) {
            return false;
        }
        if (result == PackageManager.PERMISSION_GRANTED) {
            return dispatch(permission, PermissionResult.GRANTED);
        } else {
            return dispatch(permission, PermissionResult.DENIED);
        }
    }

    /**
     * The permission is removed first so that the emptiness checks see only what remains. Example
     * with pending {A, B}: dispatch(A, GRANTED) leaves {B} and returns false; dispatch(B, GRANTED)
     * leaves {}, posts onAllGranted and returns true. Removing a name that was never pending
     * changes nothing.
     */
    protected final synchronized boolean dispatch(final String permission, PermissionResult result) {
        pending.remove(permission);
        switch (result) {
            case GRANTED: {
                if (pending.isEmpty()) {
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onAllGranted();
                        }
                    });
                    return true;
                }
                break;
            }
            // Any denial returns true and posts onDenied, even when other permissions are still
            // pending.
            case DENIED: {
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        onDenied(permission);
                    }
                });
                return true;
            }
            // With the base logPermission, this branch behaves exactly like GRANTED.
            case NOT_FOUND: {
                if (logPermission(permission)){
                    if (pending.isEmpty()) {
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                onAllGranted();
                            }
                        });
                        return true;
                    }
                    break;
                }else{
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            onDenied(permission);
                        }
                    });
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The set absorbs duplicates, so a permission named twice needs only one outcome.
     */
    protected final synchronized void addPermissions(String[] permissions) {
        Collections.addAll(pending, permissions);
    }

}
