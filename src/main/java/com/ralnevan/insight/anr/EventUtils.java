package com.ralnevan.insight.anr;

import org.json.JSONArray;

/**
 * Gives the lag records of the started BlockDetector to crash and ANR reports.
 */
public final class EventUtils {
    private static volatile BlockDetector defaultDetector;
    private static volatile BlockDetector detector;

    private EventUtils() {
    }

    public static BlockDetector getDefault() {
        if (defaultDetector == null) {
            synchronized (EventUtils.class) {
                if (defaultDetector == null) {
                    defaultDetector = new BlockDetector();
                }
            }
        }
        return defaultDetector;
    }

    public static void init(BlockDetector blockDetector) {
        detector = blockDetector;
    }

    /**
     * The recorded lag events followed by the one still in progress at uptime now; empty before
     * a detector is set.
     */
    public static JSONArray collectEvents(long now) {
        BlockDetector d = detector;
        if (d == null) {
            return new JSONArray();
        }
        JSONArray events = d.toJson();
        events.put(d.createEvent(now).toJson());
        return events;
    }
}
