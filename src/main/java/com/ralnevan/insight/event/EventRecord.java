/*
 * Queues event reports and also serves as the name-and-time record that EventTable stores. report
 * and reportWithCallback both pass into reportWithExtras, which reads the clock and then posts the
 * work to TaskExecutor, so the caller returns at once. The background task fills a CrashEntity
 * with a flag, the start time, SystemMonitor's process name, the event name and memory data. It
 * then passes the entity through CrashHandlerRegistry, merges the optional data, header and extras
 * maps into nested JSON objects, and hands the JSON to CrashReporter.saveLaunchReport. create
 * builds a plain record stamped with the current time.
 */
package com.ralnevan.insight.event;

import android.content.Context;

import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.anr.PrinterHub;
import com.ralnevan.insight.crash.CrashReporter;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.runtime.TaskExecutor;
import com.ralnevan.insight.runtime.handler.CrashHandlerRegistry;
import com.common.decrypt_string;

import java.util.Map;

import org.json.JSONObject;

public final class EventRecord {

    /**
     * Set by create and read by EventTable.toContentValues. insertEvent also passes eventName to
     * hasEvent to find an existing row.
     */
    public String eventName;
    public long timestamp;

    /**
     * Reports with no data, header or extras maps, so only the name and the fields gathered
     * automatically are saved.
     */
    public static void report(final String name) {
        reportWithCallback(name, null, null, null);
    }

    public static void reportWithCallback(final String name, final Map<? extends String, ? extends String> data, final Map<String, String> header,
                                          final PrinterHub.LogListener callback) {
        reportWithExtras(name, data, header, null, callback);
    }

    /**
     * startTime is read on the caller's thread before posting, so the saved time is when report
     * was called, not when the task runs. Every failure in or around the task is swallowed, so a
     * report can be lost without notice, for example when ApmContext.getContext throws.
     */
    public static void reportWithExtras(final String name, final Map<? extends String, ? extends String> data, final Map<String, String> header,
                                        final Map<String, String> extras, final PrinterHub.LogListener callback) {

        final long startTime = System.currentTimeMillis();

        try {
            TaskExecutor.getInstance().post(new Runnable() {
                                    @Override
                                    public final void run() {
                                        final String key_extra = decrypt_string.decrypt(new int[]{15189, 51, 60, 57, 33, 48, 39, 38});
                                        final String key_header = decrypt_string.decrypt(new int[]{469, 182, 160, 166, 161, 186, 184, 138, 185, 186, 187, 178});
                                        final String key_data = decrypt_string.decrypt(new int[]{21567, 92, 74, 76, 75, 80, 82});
                                        final Context context;
                                        CrashEntity entry;
                                        // Each early return drops the report before anything is
                                        // saved, and nothing retries it.
                                        try {
                                            context = ApmContext.getContext();
                                            entry = new CrashEntity();
                                        } catch (Throwable e) {
                                            return;
                                        }
                                        final String key_flag = decrypt_string.decrypt(new int[]{60256, 9, 19, 63, 4, 1, 18, 20});
                                        try {
                                            entry.put(key_flag, Integer.valueOf(1));
                                        } catch (Throwable e) {
                                            return;
                                        }

                                        final String key_time = decrypt_string.decrypt(new int[]{2171, 24, 9, 26, 8, 19, 36, 15, 18, 22, 30});
                                        try {
                                            entry.put(key_time, Long.valueOf(startTime));
                                        } catch (Throwable e) {
                                            return;
                                        }
                                        final String key_process_name = decrypt_string.decrypt(new int[]{7997, 77, 79, 82, 94, 88, 78, 78, 98, 83, 92, 80, 88});
                                        try {
                                            entry.put(key_process_name, (Object) SystemMonitor.getProcessName(context));
                                        } catch (Throwable e) {
                                            return;
                                        }
                                        final String key_event_name = decrypt_string.decrypt(new int[]{45067, 111, 106, 127, 106});
                                        try {
                                            entry.put(key_event_name, (Object) name);
                                            SystemMonitor.collectMemory(context, entry.getJson());

                                            // The registry can return a different entity, so later
                                            // steps use its result. The data, header and extras
                                            // merges come after this call, so they sit on top of
                                            // whatever the registry added.
                                            entry = CrashHandlerRegistry.getInstance().processEntity(CrashType.DART, entry);
                                            if (data != null) {
                                                // The caller's pairs are merged into any object
                                                // already under this key, or into a new one, and the
                                                // result is then stored under the key again.
                                                JSONObject jsonObject = entry.getJson().optJSONObject(key_data);
                                                if (jsonObject == null) {
                                                    jsonObject = new JSONObject();
                                                }

                                                CrashEntity.putAll(jsonObject, data);
                                                entry.put(key_data, jsonObject);
                                            }

                                            if (header != null) {
                                                JSONObject jsonObject = entry.getJson().optJSONObject(key_header);
                                                if (jsonObject == null) {
                                                    jsonObject = new JSONObject();
                                                }

                                                CrashEntity.putAll(jsonObject, header);
                                                entry.put(key_header, jsonObject);
                                            }

                                            // Unlike data and header, a new extras object is
                                            // attached before putAll fills it. An existing one is
                                            // filled in place and not put again.
                                            if (extras != null) {
                                                JSONObject jsonObject = entry.getJson().optJSONObject(key_extra);
                                                if (jsonObject == null) {
                                                    jsonObject = new JSONObject();
                                                    entry.put(key_extra, jsonObject);
                                                }

                                                CrashEntity.putAll(jsonObject, extras);
                                            }

                                            // Runs only if every earlier step succeeded. Any
                                            // exception from this block is dropped by the empty
                                            // catch below.
                                            CrashReporter.getInstance().saveLaunchReport(entry.getJson());
                                        } catch (Throwable e) {

                                        }
                                    }
                                }
            );
        } catch (Throwable ignore) {

        }
    }

    /**
     * Stamps the record with the current wall-clock time in milliseconds and stores the name as
     * given, null included.
     */
    public static EventRecord create(String event) {
        EventRecord rule = new EventRecord();
        rule.eventName = event;
        rule.timestamp = System.currentTimeMillis();
        return rule;
    }
}
