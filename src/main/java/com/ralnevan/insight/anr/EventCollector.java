package com.ralnevan.insight.anr;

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
    private static final int MAX = 20;
    private static volatile EventCollector instance;
    private final ArrayDeque<Entry> history = new ArrayDeque<>();
    private volatile String current;
    private volatile long currentStart = -1L;

    private EventCollector() {
    }

    public static EventCollector getInstance() {
        if (instance == null) {
            synchronized (EventCollector.class) {
                if (instance == null) {
                    instance = new EventCollector();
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
        currentStart = dispatchTime;
    }

    @Override
    public void onMessageEnd(String message) {
        super.onMessageEnd(message);
        Entry entry = new Entry(current, currentStart, dispatchTime);
        synchronized (history) {
            history.addLast(entry);
            while (history.size() > MAX) {
                history.removeFirst();
            }
        }
        current = null;
        currentStart = -1L;
    }

    /** The finished messages, oldest first. */
    public JSONArray getHistory() {
        List<Entry> copy;
        synchronized (history) {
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
                object.put("msg", BlockDetector.trimStackName(message));
                object.put("start", start);
                object.put("end", end);
                object.put("duration", start < 0 || end < 0 ? -1L : end - start);
            } catch (Throwable ignored) {
            }
            return object;
        }
    }
}
