/*
 * Keeps, per string key, a list of listeners that may live in other processes, and forwards named
 * events to them, with byte counts, a file name and an app name. register adds a listener to the
 * key's list in a static map. dispatchEvent looks up that list and calls on each listener the one
 * method whose command string matches. Either unregister or one dispatch command removes the key's
 * whole list and hands it to killList, which releases each listener and then kills the list. The
 * map and every read-then-write step on it are guarded by the lock on this, and getInstance hands
 * out one shared instance.
 */
package com.bytedance.sdk.openadsdk.core.multipro.aidl.callback;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.core.AdEvent;
import com.common.decrypt_string;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Works like CallbackRegistry, except that several listeners may share one key: registration
 * appends instead of replacing.
 */
public class EventCallbackRegistry extends CallbackStub {
    /**
     * Volatile, so a thread that reads a non-null instance without taking the lock also sees a
     * fully constructed object.
     */
    private static volatile EventCallbackRegistry instance;
    /**
     * Static, so the same key-to-list table is seen through every instance. Unlike the
     * single-listener registry, each list here may hold several listeners.
     */
    private static Map<String, RemoteCallbackList<AdEvent>> callbacks;

    /**
     * The class lock is taken only while instance is still null. After the first call, each call
     * is a single volatile read.
     */
    public static EventCallbackRegistry getInstance() {
        if (instance == null) {
            synchronized (EventCallbackRegistry.class) {
                // The second null check stops two threads that both passed the first check from
                // each creating an instance.
                if (instance == null) {
                    instance = new EventCallbackRegistry();
                }
            }
        }
        return instance;
    }

    static {
        // The wrapper makes each single get, put, remove or size atomic. The get-then-put in
        // register and the remove-then-kill in unregister still rely on the lock on this.
        callbacks = Collections.synchronizedMap(new HashMap<String, RemoteCallbackList<AdEvent>>());
    }

    /**
     * Like the dispatch path, this runs under the lock on this. The put is what stores a newly created
     * list; for an existing list it stores the same object again.
     */
    @Override
    public synchronized void register(String key, AdEvent callback) throws RemoteException {
        // Under the lock, two registrations for the same new key cannot both find null and each
        // build a list. Without the lock the second put would replace the first list and its
        // listener would be lost.
        RemoteCallbackList<AdEvent> remoteCallbackList = callbacks.get(key);
        if (remoteCallbackList == null) {
            remoteCallbackList = new RemoteCallbackList<>();
        }
        // RemoteCallbackList keys entries by the listener's binder. Registering the same listener
        // twice under one key therefore leaves one entry, not two.
        remoteCallbackList.register(callback);
        callbacks.put(key, remoteCallbackList);

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(decrypt_string.decrypt(new int[]{7064, 249, 241, 252, 244, 184, 234, 253, 255, 241, 235, 236, 253, 234, 204, 204, 217, 232, 232, 220, 247, 239, 246, 244, 247, 249, 252, 212, 241, 235, 236, 253, 246, 253, 234, 180, 184, 245, 249, 236, 253, 234, 241, 249, 244, 213, 252, 173, 162}));
        // Only the key is logged; the listener itself is not.
        stringBuilder.append(key);
        Logger.log(decrypt_string.decrypt(new int[]{58766, 202, 195, 194, 231, 236, 195, 239, 224, 239, 233, 235, 252}), stringBuilder.toString());

        // The logged size counts keys, not listeners.
        Logger.log(decrypt_string.decrypt(new int[]{58766, 202, 195, 194, 231, 236, 195, 239, 224, 239, 233, 235, 252}), decrypt_string.decrypt(new int[]{3749, 196, 204, 193, 201, 133, 215, 192, 194, 204, 214, 209, 192, 215, 241, 241, 228, 213, 213, 225, 202, 210, 203, 201, 202, 196, 193, 233, 204, 214, 209, 192, 203, 192, 215, 137, 133, 200, 233, 204, 214, 209, 192, 203, 192, 215, 232, 196, 213, 133, 214, 204, 223, 192, 159}) + callbacks.size());
    }

    /**
     * The callback argument is not used. The whole list under key is removed, and every listener
     * in it is released and killed. An unknown key only produces a log line.
     */
    @Override
    public synchronized void unregister(String key, AdEvent callback) throws RemoteException {
        // Log tag shared by the three outcomes below.
        String callKey = decrypt_string.decrypt(new int[]{1193, 237, 228, 229, 192, 203, 228, 200, 199, 200, 206, 204, 219});
        if (callbacks == null) {
            Logger.log(callKey, decrypt_string.decrypt(new int[]{9136, 209, 217, 212, 220, 144, 197, 222, 194, 213, 215, 217, 195, 196, 213, 194, 228, 228, 241, 192, 192, 244, 223, 199, 222, 220, 223, 209, 212, 252, 217, 195, 196, 213, 222, 213, 194, 144, 221, 252, 217, 195, 196, 213, 222, 213, 194, 253, 209, 192, 144, 141, 144, 222, 197, 220, 220, 156, 144, 221, 209, 196, 213, 194, 217, 209, 220, 253, 212, 133, 138}) + key);
        } else {
            // One remove both looks up and detaches the list. A registration that arrives after
            // the lock is released creates a fresh list instead of reaching the one being killed.
            RemoteCallbackList<AdEvent> remoteCallbackList = callbacks.remove(key);
            if (remoteCallbackList == null) {
                Logger.log(callKey, decrypt_string.decrypt(new int[]{39222, 87, 95, 82, 90, 22, 67, 88, 68, 83, 81, 95, 69, 66, 83, 68, 98, 98, 119, 70, 70, 114, 89, 65, 88, 90, 89, 87, 82, 122, 95, 69, 66, 83, 88, 83, 68, 22, 85, 84, 69, 22, 11, 22, 88, 67, 90, 90, 26, 22, 91, 87, 66, 83, 68, 95, 87, 90, 123, 82, 3, 12}) + key);
            } else {
                // Every listener in the removed list is released, not only the one passed in. For
                // example, with three listeners under key, one unregister call releases all three.
                killList(remoteCallbackList);
                Logger.log(callKey, decrypt_string.decrypt(new int[]{30540, 45, 37, 40, 32, 108, 57, 34, 62, 41, 43, 37, 63, 56, 41, 62, 24, 24, 13, 60, 60, 8, 35, 59, 34, 32, 35, 45, 40, 0, 37, 63, 56, 41, 34, 41, 62, 96, 108, 33, 45, 56, 41, 62, 37, 45, 32, 1, 40, 121, 118}) + key);
                // Logs how many keys remain, so removing one key lowers the count by exactly one.
                Logger.log(callKey, decrypt_string.decrypt(new int[]{55670, 23, 31, 18, 26, 86, 3, 24, 4, 19, 17, 31, 5, 2, 19, 4, 34, 34, 55, 6, 6, 50, 25, 1, 24, 26, 25, 23, 18, 58, 31, 5, 2, 19, 24, 19, 4, 90, 86, 27, 58, 31, 5, 2, 19, 24, 19, 4, 59, 23, 6, 86, 5, 31, 12, 19, 76}) + callbacks.size());
            }
        }
    }

    /**
     * Runs under the lock on this, so two dispatches never overlap on one list's broadcast.
     */
    @Override
    public void dispatchEvent(String key, String command, long totalBytes, long currBytes, String fileName, String appName) throws RemoteException {
        // The public entry point adds nothing. The lock is taken inside the helper, not on this
        // method.
        dispatchEventLocked(key, command, totalBytes, currBytes, fileName, appName);
    }

    // One command drops and releases every listener under key; the others are forwarded to each listener.
    private void dispatchEventLocked(String key, String command, long totalBytes, long currBytes, String fileName, String appName) {
        // Declared outside the synchronized block but used only inside it.
        RemoteCallbackList<AdEvent> remoteCallbackList;
        String str;
        synchronized (this) {
            AdEvent adEvent;
            try {
                if (callbacks != null) {
                    // The command is compared before any lookup, so this command never reaches the
                    // broadcast loop below.
                    str = decrypt_string.decrypt(new int[]{40831, 13, 26, 28, 6, 28, 19, 26, 45, 26, 12});
                    // The release command is not forwarded. Listeners under key only get release()
                    // from killList, and the method returns without broadcasting. If key is
                    // absent, killList receives null and does nothing.
                    if (str.equals(command)) {
                        // The remove comes before killList, so killList runs on a list that the
                        // map no longer holds. A later dispatch for key then finds nothing and
                        // notifies nobody.
                        killList(callbacks.remove(key));
                        String tag = decrypt_string.decrypt(new int[]{9770, 110, 103, 102, 67, 72, 103, 75, 68, 75, 77, 79, 88});
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(decrypt_string.decrypt(new int[]{56364, 77, 69, 72, 64, 12, 73, 84, 73, 79, 89, 88, 73, 97, 89, 64, 88, 69, 124, 94, 67, 79, 73, 95, 95, 109, 92, 92, 104, 67, 91, 66, 64, 67, 77, 72, 111, 77, 64, 64, 110, 77, 79, 71, 12, 94, 73, 79, 85, 79, 64, 73, 12, 94, 73, 95, 0, 12, 65, 77, 88, 73, 94, 69, 77, 64, 97, 72, 25, 22}));
                        stringBuilder.append(key);
                        Logger.log(tag, stringBuilder.toString());
                        String sizeTag = decrypt_string.decrypt(new int[]{33760, 164, 173, 172, 137, 130, 173, 129, 142, 129, 135, 133, 146});
                        StringBuilder sizeBuilder = new StringBuilder();
                        sizeBuilder.append(decrypt_string.decrypt(new int[]{46844, 157, 149, 152, 144, 220, 153, 132, 153, 159, 137, 136, 153, 177, 137, 144, 136, 149, 172, 142, 147, 159, 153, 143, 143, 189, 140, 140, 184, 147, 139, 146, 144, 147, 157, 152, 191, 157, 144, 144, 190, 157, 159, 151, 220, 142, 153, 159, 133, 159, 144, 153, 220, 142, 153, 143, 208, 220, 145, 176, 149, 143, 136, 153, 146, 153, 142, 177, 157, 140, 220, 143, 149, 134, 153, 153, 198}));
                        sizeBuilder.append(callbacks.size());
                        Logger.log(sizeTag, sizeBuilder.toString());
                        // Returning here skips the broadcast loop. No broadcast was begun on this
                        // path, so no finishBroadcast is owed.
                        return;
                    }
                    // Plain get, not remove: the list stays in the map, so any number of events
                    // can be sent to the same key until it is released.
                    remoteCallbackList = callbacks.get(key);
                    if (remoteCallbackList != null) {
                        // For example, with n = 3, if the second listener throws, the error is
                        // logged and i still advances. The third listener is called, and
                        // finishBroadcast runs once after the loop.
                        int i = 0;
                        // Takes a snapshot of the listeners. finishBroadcast must follow before
                        // this list can broadcast again or be released.
                        int n = remoteCallbackList.beginBroadcast();
                        while (i < n) {
                            // Isolating each listener means one failure neither stops the rest nor
                            // skips finishBroadcast.
                            try {
                                // Indexes run from 0 to n - 1 of the snapshot taken by
                                // beginBroadcast. Listeners registered during the loop are not
                                // seen until the next dispatch.
                                adEvent = remoteCallbackList.getBroadcastItem(i);
                                if (adEvent != null) {
                                    str = decrypt_string.decrypt(new int[]{19840, 239, 238, 201, 228, 236, 229});
                                    // Unmatched or null commands notify nobody. Byte counts and
                                    // names are passed through unchecked. onFinished gets no
                                    // current count, and onInstalled gets only the names.
                                    if (str.equals(command)) {
                                        adEvent.onIdle();
                                    } else {
                                        str = decrypt_string.decrypt(new int[]{40685, 130, 131, 169, 130, 154, 131, 129, 130, 140, 137, 172, 142, 153, 132, 155, 136});
                                        if (str.equals(command)) {
                                            // Both byte counts reach each listener exactly as
                                            // given. For example, totalBytes 1000 and currBytes
                                            // 250 arrive as 1000 and 250, with no check that
                                            // currBytes is at most totalBytes.
                                            adEvent.onProgress(totalBytes, currBytes, fileName, appName);
                                        } else {
                                            str = decrypt_string.decrypt(new int[]{44984, 215, 214, 252, 215, 207, 214, 212, 215, 217, 220, 232, 217, 205, 203, 221, 220});
                                            if (str.equals(command)) {
                                                adEvent.onPaused(totalBytes, currBytes, fileName, appName);
                                            } else {
                                                str = decrypt_string.decrypt(new int[]{45001, 166, 167, 141, 166, 190, 167, 165, 166, 168, 173, 143, 168, 160, 165, 172, 173});
                                                if (str.equals(command)) {
                                                    adEvent.onFailed(totalBytes, currBytes, fileName, appName);
                                                } else {
                                                    str = decrypt_string.decrypt(new int[]{14233, 246, 247, 221, 246, 238, 247, 245, 246, 248, 253, 223, 240, 247, 240, 234, 241, 252, 253});
                                                    if (str.equals(command)) {
                                                        // Of the three methods that take byte counts, only
                                                        // this one omits currBytes.
                                                        adEvent.onFinished(totalBytes, fileName, appName);
                                                    } else {
                                                        str = decrypt_string.decrypt(new int[]{64951, 216, 217, 254, 217, 196, 195, 214, 219, 219, 210, 211});
                                                        if (str.equals(command)) {
                                                            // Only the two names are forwarded. Both byte counts
                                                            // are dropped for this command.
                                                            adEvent.onInstalled(fileName, appName);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                String tag = decrypt_string.decrypt(new int[]{56304, 189, 133, 156, 132, 153, 160, 130, 159, 147, 149, 131, 131});
                                StringBuilder message = new StringBuilder();
                                message.append(decrypt_string.decrypt(new int[]{25992, 201, 248, 248, 204, 231, 255, 230, 228, 231, 233, 236, 196, 225, 251, 252, 237, 230, 237, 250, 197, 233, 230, 233, 239, 237, 250, 193, 229, 248, 228, 168, 197, 253, 228, 252, 225, 216, 250, 231, 235, 237, 251, 251, 185, 178, 168}));
                                message.append(command);
                                message.append(decrypt_string.decrypt(new int[]{5406, 62, 106, 118, 108, 113, 105, 109, 62, 91, 102, 125, 123, 110, 106, 119, 113, 112, 62, 36}));
                                Logger.error(tag, message.toString(), e);
                            }
                            i++;
                        }
                        // Reached whenever beginBroadcast returned, because the per-listener catch
                        // absorbs every Throwable from the loop body.
                        remoteCallbackList.finishBroadcast();
                    }
                }
            } catch (Throwable th) {
                // Catches failures outside the per-listener block, such as an error thrown by
                // beginBroadcast itself. The command is logged and the lock is still released as
                // the block exits.
                String tag = decrypt_string.decrypt(new int[]{49583, 226, 218, 195, 219, 198, 255, 221, 192, 204, 202, 220, 220});
                StringBuilder message = new StringBuilder();
                message.append(decrypt_string.decrypt(new int[]{26541, 236, 221, 221, 233, 194, 218, 195, 193, 194, 204, 201, 225, 196, 222, 217, 200, 195, 200, 223, 224, 204, 195, 204, 202, 200, 223, 228, 192, 221, 193, 141, 224, 216, 193, 217, 196, 253, 223, 194, 206, 200, 222, 222, 159, 151, 141}));
                message.append(command);
                message.append(decrypt_string.decrypt(new int[]{19068, 92, 8, 20, 14, 19, 11, 15, 92, 57, 4, 31, 25, 12, 8, 21, 19, 18, 92, 70}));
                Logger.error(tag, message.toString(), th);
            }
        }
    }

    /**
     * Releases every listener in list, then disables the list; a null list is a no-op. Callers
     * remove the list from the map first, because a killed list rejects later registrations.
     */
    private void killList(RemoteCallbackList<AdEvent> list) {
        // Log tag shared by the per-listener catch and the outer catch.
        String str = decrypt_string.decrypt(new int[]{56230, 235, 211, 202, 210, 207, 246, 212, 201, 197, 195, 213, 213});
        if (list != null) {
            try {
                // killList is reached only from methods that hold the lock on this, the same lock
                // that dispatch holds. Its broadcast therefore never overlaps a dispatch broadcast
                // on this list.
                int n = list.beginBroadcast();
                for (int i = 0; i < n; i++) {
                    try {
                        // The list has already left the map, so no new listener can be added while
                        // this loop runs.
                        AdEvent am = list.getBroadcastItem(i);
                        // Every listener is cast to AdEventStub. Any other implementation throws
                        // here; the error is logged and the loop moves on to the next listener.
                        if (am != null) {
                            ((AdEventStub) am).release();
                        }
                    } catch (Throwable e) {
                        // A failed release for one listener is logged and the loop continues, so
                        // the remaining listeners are still released.
                        Logger.error(str, decrypt_string.decrypt(new int[]{56362, 88, 79, 73, 83, 73, 70, 79, 120, 79, 89, 27, 10, 94, 66, 88, 69, 93, 10, 111, 82, 73, 79, 90, 94, 67, 69, 68, 10, 16, 10}), e);
                    }
                }
                // kill must come after finishBroadcast; it unregisters all listeners at once.
                list.finishBroadcast();
                // After kill, register on this list returns false. That is why the list must
                // already be out of the map when it is killed.
                list.kill();
            } catch (Throwable e) {
                // If beginBroadcast or finishBroadcast throws, the error is logged here and any
                // steps after the failing call are not run.
                Logger.error(str, decrypt_string.decrypt(new int[]{64993, 147, 132, 130, 152, 130, 141, 132, 179, 132, 146, 211, 193, 149, 137, 147, 142, 150, 193, 164, 153, 130, 132, 145, 149, 136, 142, 143, 193, 219, 193}), e);
            }
        }
    }
}
