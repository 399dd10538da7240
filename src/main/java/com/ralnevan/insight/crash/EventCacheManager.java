/*
 * Buffers crash entities in memory and hands them to CrashReporter in batches as emergency
 * reports. Callers use enqueue or enqueueForKey, which always re-post themselves onto the
 * TaskExecutor handler's thread before touching the queues. Entries go to keyedQueues when
 * RuntimeSwitch.e() is true, and are otherwise held in namedQueues until flushNamedQueues moves
 * them across. The singleton's flushTask drains keyedQueues every 30 seconds once scheduleNext has
 * started it, and addToKeyedQueue can post an extra flush early.
 */
package com.ralnevan.insight.crash;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.EntityConfig;
import com.ralnevan.insight.runtime.RuntimeInfo;
import com.ralnevan.insight.runtime.RuntimeSwitch;
import com.ralnevan.insight.runtime.Scheduler;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.handler.CrashHandlerRegistry;
import com.common.decrypt_string;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

public final class EventCacheManager {

    /**
     * Entries ready to be sent, one queue per key; flush drains it and addToKeyedQueue and
     * flushNamedQueues fill it.
     */
    private static final ConcurrentHashMap<Object, ConcurrentLinkedQueue<CrashEntity>> keyedQueues = new ConcurrentHashMap<>();
    // Entries held back until the runtime switch is on, grouped by key and then by name
    private static final HashMap<Object, HashMap<String, ConcurrentLinkedQueue<CrashEntity>>> namedQueues = new HashMap<>();
    private final Scheduler scheduler;
    private Runnable flushTask;
    /**
     * Guards against two flush runs at once; it is set under the scheduler lock and cleared at the
     * end of flush.
     */
    private volatile boolean flushing = false;
    /**
     * Volatile so the double-checked lazy creation in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EventCacheManager instance;

    private EventCacheManager() {
        // Self-rescheduling loop: each run moves held entries if allowed, flushes, then posts
        // itself again 30 seconds later.
        flushTask = new Runnable() {
            public final void run() {
                // Returning here also skips the postDelayed below, so once uploads are stopped the
                // 30-second cycle ends until scheduleNext is called again.
                if (Npth.isStopUpload()) {
                    return;
                }
                if (!namedQueues.isEmpty() && RuntimeSwitch.e()) {
                    flushNamedQueues();
                }
                EventCacheManager.this.flush();
                EventCacheManager.this.scheduler.postDelayed(EventCacheManager.this.flushTask, 30000L);
            }
        };
        // The scheduler is assigned after flushTask, which is fine because the runnable only reads
        // it when it runs later.
        scheduler = TaskExecutor.a();
    }

    /**
     * Starts the flush cycle, running at once when entries are already waiting and otherwise after
     * 30 seconds.
     */
    public final void scheduleNext() {
        if (keyedQueues.isEmpty()) {
            scheduler.postDelayed(flushTask, 30000L);
        } else {
            scheduler.post(flushTask);
        }
    }

    /**
     * Polls each key's queue in batches and turns every batch into one report via
     * CrashHandlerRegistry.buildReport with the key's EntityConfig; for example, 65 entries under
     * one key give batches of 30, 30 and 5.
     */
    public final void flush() {
        synchronized (scheduler) {
            if (flushing) {
                return;
            }
            flushing = true;
        }
        // One list is reused across all batches and keys.
        LinkedList<CrashEntity> list = new LinkedList<>();
        for (Map.Entry<Object, ConcurrentLinkedQueue<CrashEntity>> entry : keyedQueues.entrySet()) {
            ConcurrentLinkedQueue<CrashEntity> queue = entry.getValue();
            Object key = entry.getKey();
            while (!queue.isEmpty()) {
                try {
                    // Entries are sent in batches of at most 30
                    for (int i = 0; i < 30; i++) {
                        if (queue.isEmpty())
                            break;
                        else
                            list.add(queue.poll());
                    }
                    // Stops this key when nothing could be polled, so the loop cannot spin on a
                    // queue another thread just emptied.
                    if (list.isEmpty())
                        break;
                    // A null report means the batch is skipped, but its entries have already been
                    // removed from the queue.
                    CrashEntity entity = CrashHandlerRegistry.getInstance().buildReport(list, EntityConfig.a(key));
                    if (entity != null) {
                        IoUtils.log(decrypt_string.decrypt(new int[]{39713, 84, 81, 77, 78, 64, 69, 1, 68, 87, 68, 79, 85, 82}));
                        CrashReporter.getInstance().saveEmergencyReport(entity.getJson());
                    }
                    // Clearing here keeps the next batch from resending entries that were already
                    // built into a report.
                    list.clear();
                } catch (Throwable throwable) {
                    // A failure on one batch is logged and the loop moves on to the next batch
                    // from the same queue.
                    IoUtils.logThrowable(throwable);
                }
            }
        }
        flushing = false;
    }

    /**
     * Lazily creates the singleton with double-checked locking on the class.
     */
    public static EventCacheManager getInstance() {
        if (instance == null) {
            synchronized (EventCacheManager.class) {
                if (instance == null) {
                    instance = new EventCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * Queues an entry under the application id from ApmContext.
     */
    public static void enqueue(CrashEntity entry) {
        enqueueForKey(ApmContext.getAppId(), entry);
    }

    /**
     * Does its work only on the looper of TaskExecutor's handler; from any other thread it posts a
     * runnable that calls itself again there, so every queue change happens on that one thread.
     */
    public static void enqueueForKey(final Object key, final CrashEntity entry) {
        Handler handler = TaskExecutor.a().a();
        if (handler != null && handler.getLooper() == Looper.myLooper()) {
            Object _key = key;
            // A null key falls back to the application id, so queue maps never get a null key from
            // this path.
            if (_key == null) {
                _key = ApmContext.getAppId();
            }
            // While RuntimeSwitch.e() is false the entry is held in namedQueues rather than
            // dropped.
            if (!RuntimeSwitch.e()) {
                IoUtils.a(decrypt_string.decrypt(new int[]{19677, 152, 171, 184, 179, 169, 136, 173, 177, 178, 188, 185, 140, 168, 184, 168, 184})
                        , decrypt_string.decrypt(new int[]{43287, 114, 121, 102, 98, 114, 98, 114, 55, 117, 114, 113, 120, 101, 114, 55, 126, 121, 126, 99, 57}));
                addToNamedQueue(_key, entry);
                return;
            }
            // RetryUploader.checkAndUpload runs only when RuntimeInfo.a(key) is false.
            if (!RuntimeInfo.a( _key)) {
                RetryUploader.checkAndUpload();
            }
            // Held entries are moved first, so they are queued ahead of the current one.
            flushNamedQueues();
            String s = null;
            try {
                s = entry.getJson().getString(decrypt_string.decrypt(new int[]{56286, 178, 177, 185, 129, 170, 167, 174, 187}));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The entry is queued only if a string field read from its JSON is non-empty and
            // RuntimeInfo.b(key) is true; a JSONException leaves s null and takes the drop path.
            if (!TextUtils.isEmpty(s) && RuntimeInfo.b(_key)) {
                IoUtils.a(decrypt_string.decrypt(new int[]{19677, 152, 171, 184, 179, 169, 136, 173, 177, 178, 188, 185, 140, 168, 184, 168, 184})
                        , new StringBuilder(decrypt_string.decrypt(new int[]{15960, 52, 55, 63, 12, 33, 40, 61, 120})).append(s).append(decrypt_string.decrypt(new int[]{43569, 17, 84, 95, 64, 68, 84, 68, 84, 85})).toString());
                addToKeyedQueue(_key, entry);
                return;
            }
            // Otherwise the entry is only logged and never queued.
            IoUtils.a(decrypt_string.decrypt(new int[]{19677, 152, 171, 184, 179, 169, 136, 173, 177, 178, 188, 185, 140, 168, 184, 168, 184})
                    , new StringBuilder(decrypt_string.decrypt(new int[]{15960, 52, 55, 63, 12, 33, 40, 61, 120})).append(s).append(decrypt_string.decrypt(new int[]{2883, 99, 45, 44, 55, 99, 48, 34, 46, 51, 47, 38, 39})).toString());
            return;
        }
        TaskExecutor.a().post(new Runnable() {
            public final void run() {
                EventCacheManager.enqueueForKey(key, entry);
            }
        });
    }

    /**
     * Get-or-create runs while locked on the key object itself, so two threads using the same key
     * share one queue.
     */
    private static void addToKeyedQueue(Object key, CrashEntity entry) {
        ConcurrentLinkedQueue<CrashEntity> queue;
        synchronized ((key)) {
            queue = keyedQueues.get(key);
            if (queue == null) {
                keyedQueues.put(key, queue = new ConcurrentLinkedQueue<>());
            }
        }
        queue.add(entry);
        int i = keyedQueues.size();
        boolean flag = i >= 30;
        IoUtils.log((new StringBuilder(decrypt_string.decrypt(new int[]{26313, 146, 172, 167, 184, 188, 172, 188, 172, 148, 233, 186, 160, 179, 172, 244})).append(String.valueOf(i)).toString()));
        // Reaching 30 distinct keys in keyedQueues posts a flush straight away instead of waiting
        // for the timer.
        if (flag) {
            triggerFlush();
        }
    }

    /**
     * Files the entry under its key and then under a name string read from its JSON.
     */
    private static void addToNamedQueue(Object key, CrashEntity entry) {
        ConcurrentLinkedQueue<CrashEntity> queue;
        String s = null;
        try {
            JSONObject jsonObject = entry.getJson();
            s = jsonObject.getString(decrypt_string.decrypt(new int[]{48155, 119, 116, 124, 68, 111, 98, 107, 126}));
        } catch (JSONException e) {
            e.printStackTrace();
            // An entry whose name field cannot be read is dropped.
            return;
        }
        // namedQueues is a plain HashMap, so every read and write of it happens under this lock.
        synchronized ((namedQueues)) {
            HashMap<String, ConcurrentLinkedQueue<CrashEntity>> queueMap = namedQueues.get(key);
            if (queueMap == null) {
                queueMap = new HashMap<>();
                namedQueues.put(key, queueMap);
            }
            queue = queueMap.get(s);
            if (queue == null) {
                queue = new ConcurrentLinkedQueue<>();
                queueMap.put(s, queue);
            }
        }
        // For example, a 101st entry under one name evicts the oldest, leaving 100.
        queue.add(entry);
        // Only the newest 100 entries per name are kept
        if (queue.size() > 100) {
            queue.poll();
        }
    }

    /**
     * Moves every held entry into keyedQueues, working on a snapshot taken and cleared under the
     * lock so callers can keep adding meanwhile.
     */
    private static void flushNamedQueues() {
        HashMap<Object, HashMap<String, ConcurrentLinkedQueue<CrashEntity>>> map;
        synchronized ((namedQueues)) {
            map = new HashMap<>(namedQueues);
            namedQueues.clear();
        }
        // The snapshot is discarded here; because namedQueues was already cleared, these entries
        // are lost rather than held again.
        if (!RuntimeInfo.a()) {
            IoUtils.a(decrypt_string.decrypt(new int[]{728, 157, 174, 189, 182, 172, 141, 168, 180, 183, 185, 188, 137, 173, 189, 173, 189})
                    , decrypt_string.decrypt(new int[]{11104, 33, 16, 13, 35, 15, 14, 6, 9, 7, 64, 14, 15, 20, 64, 9, 14, 9, 20, 5, 4, 76, 64, 3, 12, 5, 1, 18, 64, 3, 1, 3, 8, 5, 78}));
            return;
        }
        for (Map.Entry<Object, HashMap<String, ConcurrentLinkedQueue<CrashEntity>>> entry : map.entrySet()) {
            HashMap<String, ConcurrentLinkedQueue<CrashEntity>> namedQ = entry.getValue();
            for (Map.Entry<String, ConcurrentLinkedQueue<CrashEntity>> _entry : namedQ.entrySet()) {
                String name = _entry.getKey();
                ConcurrentLinkedQueue<CrashEntity> queue = _entry.getValue();
                // A name group is skipped, and only logged, when its queue is null or
                // RuntimeInfo.b fails for its key.
                if (queue == null || (RuntimeInfo.a() && !RuntimeInfo.b(entry.getKey()))) {
                    IoUtils.a(decrypt_string.decrypt(new int[]{59350, 147, 160, 179, 184, 162, 131, 166, 186, 185, 183, 178, 135, 163, 179, 163, 179})
                            , new StringBuilder(decrypt_string.decrypt(new int[]{17109, 185, 186, 178, 129, 172, 165, 176, 245})).append(name).append(decrypt_string.decrypt(new int[]{14280, 232, 166, 167, 188, 232, 187, 169, 165, 184, 164, 173, 172})).toString());
                } else {
                    // Poll order is kept, so entries reach keyedQueues oldest first; a null poll
                    // or any exception ends this name's drain.
                    while (!queue.isEmpty()) {
                        try {
                            CrashEntity poll = queue.poll();
                            if (poll != null) {
                                addToKeyedQueue(entry.getKey(), poll);
                            } else {
                                break;
                            }
                        } catch (Throwable ignored) {
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Posts one flush onto the executor only when RuntimeSwitch.e() is true and uploads are not
     * stopped; errors from posting are ignored.
     */
    private static void triggerFlush() {
        if (RuntimeSwitch.e() && !Npth.isStopUpload()) {
            try {
                TaskExecutor.a().post(new Runnable() {
                    public final void run() {
                        EventCacheManager.getInstance().flush();
                    }
                });
            } catch (Throwable ignored) {
            }
        }
    }
}
