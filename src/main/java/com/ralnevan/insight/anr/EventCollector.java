/*
 * Records what the main looper runs, driven by PrinterHub callbacks. A start saves the message and
 * MessageListener.dispatchTime as its start, and the matching end turns them into an Entry added
 * to a bounded history. getHistory turns the history into JSON. snapshot reports the message still
 * running. The first getInstance call installs PrinterHub and registers the singleton, so callers
 * must obtain it through getInstance before any messages are recorded.
 */
package com.ralnevan.insight.anr;

import com.common.decrypt_string;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the last main-looper messages (through PrinterHub) so that crash and ANR reports can tell
 * what the main thread ran before, and what it is running now.
 */
public final class EventCollector extends MessageListener {
    /**
     * Upper bound on kept entries: when the 21st entry is added, the oldest one is dropped.
     */
    private static final int MAX = 20;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EventCollector instance;
    private final ArrayDeque<Entry> history = new ArrayDeque<>();
    /**
     * Written on the looper thread in the callbacks and read from other threads by snapshot; null
     * means no message is running.
     */
    private volatile String current;
    private volatile long currentStart = -1L;

    private EventCollector() {
    }

    public static EventCollector getInstance() {
        if (instance == null) {
            synchronized (EventCollector.class) {
                if (instance == null) {
                    instance = new EventCollector();
                    // Install and register run inside the lock on first creation only, so the
                    // singleton is added to PrinterHub once.
                    PrinterHub.install();
                    PrinterHub.addListener(instance);
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public void onMessageStart(String message) {
        super.onMessageStart(message);
        current = message;
        // PrinterHub sets dispatchTime before calling listeners, so this is the start time of this
        // very message.
        currentStart = dispatchTime;
    }

    @Override
    public void onMessageEnd(String message) {
        super.onMessageEnd(message);
        // An end with no recorded start still makes an entry, with a null message and start -1.
        Entry entry = new Entry(current, currentStart, dispatchTime);
        // Guards the deque against getHistory copying it from another thread.
        synchronized (history) {
            history.addLast(entry);
            while (history.size() > MAX) {
                history.removeFirst();
            }
        }
        // Cleared so a snapshot taken between messages reports nothing running.
        current = null;
        currentStart = -1L;
    }

    /** The finished messages, oldest first. */
    public JSONArray getHistory() {
        List<Entry> copy;
        synchronized (history) {
            // Copies under the lock and builds JSON outside it, keeping the looper's wait short.
            copy = new ArrayList<>(history);
        }
        JSONArray array = new JSONArray();
        for (Entry entry : copy) {
            array.put(entry.toJson());
        }
        return array;
    }

    /** The message running at uptime now, if any, and how long it has run. */
    public Entry snapshot(long now) {
        String msg = current;
        long start = currentStart;
        // With no message running, end is -1 so the duration becomes -1. Otherwise, for example,
        // start 1000 and now 1500 give a duration of 500.
        return new Entry(msg, start, msg == null ? -1L : now);
    }

    public static final class Entry {
        final String message;
        final long start;
        final long end;

        Entry(String message, long start, long end) {
            this.message = message;
            this.start = start;
            this.end = end;
        }

        public JSONObject toJson() {
            JSONObject object = new JSONObject();
            try {
                // The keys BlockDetector's block records are written with.
                object.put(decrypt_string.decrypt(new int[]{12420, 233, 247, 227}), BlockDetector.trimStackName(message));
                object.put(decrypt_string.decrypt(new int[]{11910, 245, 242, 231, 244, 242}), start);
                object.put(decrypt_string.decrypt(new int[]{60122, 191, 180, 190}), end);
                // Duration is end minus start, for example 1250 - 1000 = 250, or -1 when either
                // time is negative.
                object.put(decrypt_string.decrypt(new int[]{181, 209, 192, 199, 212, 193, 220, 218, 219}), start < 0 || end < 0 ? -1L : end - start);
            } catch (Throwable ignored) {
            }
            return object;
        }
    }
}
