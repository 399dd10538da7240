/*
 * Keeps a process-wide map from string keys to RemoteCallbackList holders of RemoteAdListener
 * objects and routes named commands to them. Callers get the single instance through getInstance,
 * attach a listener with register, and later call dispatchCommand with the same key. Both paths
 * lock the instance, so a registration and a broadcast never interleave. The command string
 * decides which listener method runs, and one command value also takes the key out of the map
 * before broadcasting.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.RemoteAdListener;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CallbackRegistry extends CallbackStub {
    /**
     * Volatile so that the unlocked null check in getInstance sees a fully built object once
     * another thread has published it.
     */
    private static volatile CallbackRegistry instance;
    /**
     * Static and shared by every instance. The static block wraps it as a synchronized map, so a
     * single get, put or remove is atomic even outside the instance lock.
     */
    private static Map<String, RemoteCallbackList<RemoteAdListener>> callbacks;

    public static CallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (CallbackRegistry.class) {
                // Checked again under the class lock because two threads can both pass the first
                // null test; only the first to enter creates the instance.
                if (instance == null) {
                    instance = new CallbackRegistry();
                }
            }
        }
        return instance;
    }

    static {
        callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<RemoteAdListener>>());
    }

    @Override
    public synchronized void register(String key, RemoteAdListener callback) throws RemoteException {
        // Each call builds a new list, so registering twice with one key replaces the earlier list
        // and its listener, and the map holds one list per key.
        RemoteCallbackList remoteCallbackList = new RemoteCallbackList();
        remoteCallbackList.register(callback);
        callbacks.put(key, remoteCallbackList);
    }

    @Override
    public void dispatchCommand(final String key, final String command) throws RemoteException {
        dispatchCommandLocked(key, command);
    }

    // Notifies every callback registered under key; one command also drops the entry and kills its list.
    private void dispatchCommandLocked(final String key, final String command) {
        synchronized (this) {
            String str;
            try {
                if (callbacks != null) {
                    // The command is compared with a decrypted constant. On a match the entry is
                    // removed from the map, otherwise it is only looked up, so once the entry is
                    // removed, later dispatches with that key find nothing.
                    str = decrypt_string.decrypt(new int[]{3394, 48, 39, 33, 59, 33, 46, 39, 16, 39, 49});
                    RemoteCallbackList<RemoteAdListener> remoteCallbackList;
                    if (str.equals(command)) {
                        remoteCallbackList = callbacks.remove(key);
                    } else {
                        remoteCallbackList = callbacks.get(key);
                    }
                    // An unknown key, or one already removed, leaves nothing to broadcast, and the
                    // command is ignored without any log.
                    if (remoteCallbackList != null) {
                        int i = 0;
                        // beginBroadcast returns the number of listeners to visit and must be
                        // paired with finishBroadcast before another broadcast can start on this
                        // list.
                        int n = remoteCallbackList.beginBroadcast();
                        while (i < n) {
                            try {
                                RemoteAdListener callback = remoteCallbackList.getBroadcastItem(i);
                                if (callback != null) {
                                    // Each candidate command is decrypted and compared in turn.
                                    // The first equal string decides the single listener method
                                    // that runs, and a command that matches none of them calls
                                    // nothing.
                                    String str3 = decrypt_string.decrypt(new int[]{3351, 120, 121, 86, 115, 68, 127, 120, 96});
                                    if (str3.equals(command)) {
                                        callback.onAdShow();
                                    } else {
                                        str3 = decrypt_string.decrypt(new int[]{6412, 99, 98, 77, 104, 79, 96, 99, 127, 105});
                                        if (str3.equals(command)) {
                                            callback.onAdClick();
                                        } else {
                                            str3 = decrypt_string.decrypt(new int[]{19475, 124, 125, 69, 122, 119, 118, 124, 80, 124, 126, 99, 127, 118, 103, 118});
                                            if (str3.equals(command)) {
                                                callback.onAdClose();
                                            } else {
                                                str3 = decrypt_string.decrypt(new int[]{40011, 36, 37, 24, 32, 34, 59, 59, 46, 47, 29, 34, 47, 46, 36});
                                                if (str3.equals(command)) {
                                                    callback.onVideoComplete();
                                                } else {
                                                    str3 = decrypt_string.decrypt(new int[]{44854, 89, 88, 119, 82, 96, 95, 82, 83, 89, 116, 87, 68, 117, 90, 95, 85, 93});
                                                    if (str3.equals(command)) {
                                                        callback.onVideoSkip();
                                                    } else {
                                                        str3 = decrypt_string.decrypt(new int[]{55810, 112, 103, 97, 123, 97, 110, 103, 80, 103, 113});
                                                        if (str3.equals(command)) {
                                                            callback.onRelease();
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                // A failure in one listener, such as a RemoteException from a dead
                                // process, is logged together with the command, and the loop moves
                                // on so the remaining listeners still receive it.
                                String tag = decrypt_string.decrypt(new int[]{38720, 13, 53, 44, 52, 41, 16, 50, 47, 35, 37, 51, 51});
                                StringBuilder message = new StringBuilder();
                                message.append(decrypt_string.decrypt(new int[]{53915, 253, 238, 247, 247, 200, 248, 233, 254, 254, 245, 169, 187, 246, 254, 239, 243, 244, 255, 187}));
                                message.append(command);
                                message.append(decrypt_string.decrypt(new int[]{36801, 225, 181, 169, 179, 174, 182, 178, 225, 132, 185, 162, 164, 177, 181, 168, 174, 175, 225, 251}));
                                Logger.error(tag, message.toString(), e);
                            }
                            i++;
                        }
                        // Because per-listener errors are caught inside the loop, this line is
                        // reached after every item has been tried.
                        remoteCallbackList.finishBroadcast();
                        str = decrypt_string.decrypt(new int[]{20647, 213, 194, 196, 222, 196, 203, 194, 245, 194, 212});
                        // This uses its own decrypted constant, separate from the removal check
                        // above, to decide whether the list is killed, which unregisters its
                        // listeners.
                        if (str.equals(command)) {
                            remoteCallbackList.kill();
                        }
                    }
                }
            } catch (Throwable th) {
                // Errors outside the per-listener loop end up here and are logged rather than
                // rethrown, so dispatchCommand does not pass them on to its caller.
                String tag = decrypt_string.decrypt(new int[]{44501, 152, 160, 185, 161, 188, 133, 167, 186, 182, 176, 166, 166});
                StringBuilder message = new StringBuilder();
                message.append(decrypt_string.decrypt(new int[]{3630, 72, 91, 66, 66, 125, 77, 92, 75, 75, 64, 31, 14, 67, 75, 90, 70, 65, 74, 14}));
                message.append(command);
                message.append(decrypt_string.decrypt(new int[]{26805, 149, 193, 221, 199, 218, 194, 198, 149, 240, 205, 214, 208, 197, 193, 220, 218, 219, 149, 143}));
                Logger.error(tag, message.toString(), th);
            }
        }
    }
}
