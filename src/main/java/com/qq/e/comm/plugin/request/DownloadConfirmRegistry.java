/*
 * Keeps a process-wide map from a source string to a DownloadConfirmListener, holding each
 * listener only through a weak reference. getListener looks up a source and returns null once its
 * listener has been garbage collected. Each putListener call first removes entries whose referent
 * is already gone, so the map cannot build up dead entries as long as listeners keep being
 * registered. The single instance is built lazily through a holder class.
 */
package com.qq.e.comm.plugin.request;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.ads.comm.plugin.util.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadConfirmRegistry {
    /**
     * A ConcurrentHashMap, so lookups, puts and the pruning iteration may run at the same time
     * from different threads.
     */
    private ConcurrentHashMap<String, WeakReference<DownloadConfirmListener>> listeners;
    private DownloadConfirmRegistry() {
        listeners = new ConcurrentHashMap<>();
    }

    /**
     * Removes entries with a null reference or a collected listener, logging each removed source
     * key. It uses the iterator's remove, which is supported by ConcurrentHashMap iterators.
     */
    private void removeCollected() {
        Iterator<Map.Entry<String, WeakReference<DownloadConfirmListener>>> iter = listeners.entrySet().iterator();
        Map.Entry<String, WeakReference<DownloadConfirmListener>> entry;
        while (iter.hasNext()) {
            entry = iter.next();
            WeakReference<DownloadConfirmListener> weakRef = entry.getValue();
            if (weakRef == null || weakRef.get() == null) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{7588, 229, 212, 207, 224, 203, 211, 202, 200, 203, 197, 192, 231, 203, 201, 212, 200, 205, 197, 202, 199, 193, 236, 193, 200, 212, 193, 214, 132, 224, 203, 211, 202, 200, 203, 197, 192, 231, 203, 202, 194, 205, 214, 201, 232, 205, 215, 208, 193, 202, 193, 214, 132, 199, 200, 193, 197, 202, 132, 208, 214, 197, 199, 193, 237, 192, 158}) + entry.getKey());
                iter.remove();
            }
        }
    }

    public static DownloadConfirmRegistry getInstance() {
        return SingletonHolder.instance;
    }

    public DownloadConfirmListener getListener(String source) {
        // A null or empty source never matches, so it returns null without touching the map.
        if (!TextUtils.isEmpty(source)) {
            WeakReference<DownloadConfirmListener> weakRef = listeners.get(source);
            return weakRef != null ? weakRef.get() : null;
        }
        return null;
    }

    public void putListener(String source, DownloadConfirmListener listener) {
        Logger.logArgs(decrypt_string.decrypt(new int[]{13414, 39, 22, 13, 34, 9, 17, 8, 10, 9, 7, 2, 37, 9, 11, 22, 10, 15, 7, 8, 5, 3, 46, 3, 10, 22, 3, 20, 70, 21, 3, 18, 37, 9, 8, 0, 15, 20, 11, 42, 15, 21, 18, 3, 8, 3, 20, 70, 18, 20, 7, 5, 3, 47, 2, 92}) + source);
        // Pruning runs on every call, even one whose source is empty and is not stored.
        removeCollected();
        if (!TextUtils.isEmpty(source)) {
            // Registering again for the same source replaces the earlier reference.
            listeners.put(source, new WeakReference<>(listener));
        }
    }

    private static class SingletonHolder {
        /**
         * Created when getInstance first touches the holder; JVM class initialisation makes that
         * creation happen only once.
         */
        private static DownloadConfirmRegistry instance = new DownloadConfirmRegistry();
    }
}
