package com.qq.e.comm.plugin.stat;

import java.util.ArrayList;
import java.util.List;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.core.PluginManager;

import org.json.JSONObject;

/**
 * The one sink of the SDK's statistics. Every counted event (id, ad context, up to two values,
 * extra params) and every measured statistic is turned into one JSON record and queued, and its
 * row for the stat database is handed to that database's workers. Nothing in the app sends the
 * queue; drain() reads it back. The queue keeps at most MAX_PENDING records and drops the oldest
 * beyond that. The many report* names are the call sites' names for the same record.
 */
public class StatReporter {
    static final int MAX_PENDING = 500;

    private static final List<JSONObject> pending = new ArrayList<>();

    /** The queue needs no setup; the stat database's scheduler starts on the first record. */
    public static void init() {
    }

    /**
     * Takes every queued record out, oldest first.
     */
    public static List<JSONObject> drain() {
        synchronized (pending) {
            List<JSONObject> out = new ArrayList<>(pending);
            pending.clear();
            return out;
        }
    }

    private static void enqueue(JSONObject record) {
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) {
                pending.remove(0);
            }
            pending.add(record);
        }
    }

    public static void report(ReportEvent event) {
        if (event != null) {
            enqueue(event.toJson());
            // The event's row for the stat database is made by EntryFactory (hidden: none here).
            CacheRecord entry = EntryFactory.obtainEntry(event);
            if (entry != null) {
                ActionScheduler.getFirstWorker(scheduler()).add(entry);
            }
        }
    }

    private static ActionScheduler scheduler;

    /** The stat database's scheduler, made and started on first use. */
    static synchronized ActionScheduler scheduler() {
        if (scheduler == null) {
            scheduler = new ActionScheduler(PluginManager.getInstance().getAppContext());
            scheduler.start();
        }
        return scheduler;
    }

    public static void reportEvent(ReportEvent event, boolean now) {
        report(event);
    }

    /**
     * A measured statistic: its id, its context and its prefixed params. stat.ConfigManager's id
     * filters pick the ids of the configs that asked for it; BaseParams keeps none (no key for them).
     */
    public static void report(RequestParams params) {
        if (params == null) {
            return;
        }
        ConfigManager.attachConfigIds(params);
        // The same record shape as an event's (ReportEvent.toJson).
        JSONObject json = params.getContext() != null ? params.getContext().toJson() : new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[] { 35978, 239, 227, 238 }), params.getId());
            json.put(decrypt_string.decrypt(new int[] { 44622, 43, 54, 58, 60, 47 }), params.getParams());
        } catch (Exception ignored) {
            // only numbers and objects go in
        }
        enqueue(json);
        // The statistic's row for the stat database is made by RecordFactory (hidden: none here).
        CacheRecord record = RecordFactory.obtainRecord(params);
        if (record != null) {
            ActionScheduler.getSecondWorker(scheduler()).add(record);
        }
    }

    public static void reportEvent(RequestParams params) {
        report(params);
    }

    public static void reportRequest(RequestParams params) {
        report(params);
    }

    public static void reportStat(RequestParams params) {
        report(params);
    }

    public static void report(int eventId, ReportContext context, Integer code, Integer value, ReportParams params) {
        ReportEvent event = new ReportEvent(eventId);
        event.setContext(context);
        event.setCode(code);
        if (value != null) {
            event.setValue(value);
        }
        event.setParams(params);
        report(event);
    }

    public static void report(int eventId, ReportContext context) {
        report(eventId, context, null, null, null);
    }

    public static void report(int eventId, ReportContext context, Integer value) {
        report(eventId, context, value, null, null);
    }

    public static void report(int eventId, ReportContext context, Integer value, ReportParams params) {
        report(eventId, context, value, null, params);
    }


    public static void recordValue(int eventId, ReportContext context, Integer value) {
        report(eventId, context, value, null, null);
    }

    public static void reportCode(int eventId, ReportContext context, Integer code, ReportParams params) {
        report(eventId, context, code, null, params);
    }

    public static void reportCount(int eventId, ReportContext context, Integer count) {
        report(eventId, context, count, null, null);
    }

    public static void reportDetail(int eventId, ReportContext context, Integer code, Integer value, ReportParams params) {
        report(eventId, context, code, value, params);
    }

    public static void reportDetailed(int eventId, ReportContext context, Integer code, Integer value, ReportParams params) {
        report(eventId, context, code, value, params);
    }

    public static void reportError(int eventId, ReportContext context, Integer code) {
        report(eventId, context, code, null, null);
    }

    public static void reportError(int eventId, ReportContext context, Integer code, ReportParams params) {
        report(eventId, context, code, null, params);
    }

    public static void reportEvent(int eventId, ReportContext context) {
        report(eventId, context, null, null, null);
    }

    public static void reportEvent(int eventId, ReportContext context, Integer value) {
        report(eventId, context, value, null, null);
    }

    public static void reportEvent(int eventId, ReportContext context, Integer code, Integer value, ReportParams params) {
        report(eventId, context, code, value, params);
    }

    public static void reportEventDetail(int eventId, ReportContext context, Integer code, Integer value, ReportParams params) {
        report(eventId, context, code, value, params);
    }

    public static void reportNow(int eventId, ReportContext context, Integer value) {
        report(eventId, context, value, null, null);
    }

    public static void reportParams(int eventId, ReportContext context, Integer code, Integer value, ReportParams params) {
        report(eventId, context, code, value, params);
    }

    public static void reportResult(int eventId, ReportContext context, Integer result, ReportParams params) {
        report(eventId, context, result, null, params);
    }

    public static void reportSingleValue(int eventId, ReportContext context, Integer value, ReportParams params) {
        report(eventId, context, value, null, params);
    }

    public static void reportSuccess(int eventId, ReportContext context, Integer code) {
        report(eventId, context, code, null, null);
    }

    public static void reportValue(int eventId, ReportContext context, Integer value) {
        report(eventId, context, value, null, null);
    }

    public static void reportValue(int eventId, ReportContext context, Integer value, ReportParams params) {
        report(eventId, context, value, null, params);
    }

    public static void reportValues(int eventId, ReportContext context, Integer code, Integer value, ReportParams params) {
        report(eventId, context, code, value, params);
    }

    public static void reportWithCode(int eventId, ReportContext context, Integer code) {
        report(eventId, context, code, null, null);
    }

    public static void reportWithCode(int eventId, ReportContext context, Integer code, ReportParams params) {
        report(eventId, context, code, null, params);
    }

    public static void reportWithData(int eventId, ReportContext context, Integer value, ReportParams params) {
        report(eventId, context, value, null, params);
    }

    public static void reportWithParams(int eventId, ReportContext context, Integer value, ReportParams params) {
        report(eventId, context, value, null, params);
    }

    public static void reportWithValue(int eventId, ReportContext context, Integer value) {
        report(eventId, context, value, null, null);
    }

    public static void reportWithValue(int eventId, ReportContext context, Integer value, ReportParams params) {
        report(eventId, context, value, null, params);
    }
}
