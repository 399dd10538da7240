/*
 * Tracks the lifecycle of ad loads for each position id and reports each stage as a stat event. A
 * start records the time in a shared map and schedules a timeout check. A finish or stop removes
 * the entry. Errors and step codes report without changing the map. Every event carries the
 * position id, the configured timeout, the current time and, while a start is pending, its start
 * time and elapsed duration. All reporting is turned off when the configured timeout is zero or
 * negative.
 */
package com.qq.e.comm.plugin.config.report;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.qq.e.comm.plugin.stat.ReportContext;
import com.qq.e.comm.plugin.stat.ReportParams;
import com.qq.e.comm.plugin.stat.StatReporter;
import com.qq.e.comm.plugin.core.PluginManager;
import com.qq.e.comm.plugin.request.AdRequestConfig;
import com.qq.e.comm.plugin.request.AdType;
import com.qq.ads.comm.plugin.util.ThreadUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告加载统计类
 */
public class LoadReporter {

    /**
     * Maps position id to the time of the last unfinished start; the entry's presence is what
     * marks a load as still pending.
     */
    private static final ConcurrentHashMap<String, Long> lastStartTimes =
            new ConcurrentHashMap<String, Long>();

    private static class TimeoutTask implements Runnable {

        private final String key;
        private final AdType info;

        TimeoutTask(String key, AdType info) {
            this.key = key;
            this.info = info;
        }

        @Override
        public void run() {
            // The check is by key only, so a task from an earlier start also fires if a newer
            // start for the same key is still pending.
            if (lastStartTimes.containsKey(key)) {
                StatReporter.reportEvent(1407050, buildInfo(info), 0, 0, buildKeyInfo(key));
            }
        }

    }

    /**
     * Read once when the class loads, defaulting to 0, which disables every method below. The
     * value also sets the delay before the timeout check runs.
     */
    private static final int timeoutMs =
            PluginManager.getInstance().getHelper().getInt(
                    decrypt_string.decrypt(new int[]{42262, 100, 96, 120, 117, 116, 98}), 0);

    private static boolean isDisabled() {
        return timeoutMs <= 0;
    }

    static void reportFinish(AdRequestConfig adRequestConfig, AdType info) {
        if (isDisabled() || adRequestConfig == null) {
            return;
        }
        String key = adRequestConfig.getPosId();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        StatReporter.reportEvent(1407053, buildInfo(info), 0, 0, buildKeyInfo(key));
        lastStartTimes.remove(key);
    }

    static void reportError(AdRequestConfig adRequestConfig, AdType info, int code) {
        if (isDisabled() || adRequestConfig == null) {
            return;
        }
        String key = adRequestConfig.getPosId();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        StatReporter.reportEvent(1407054, buildInfo(info), 0, code, buildKeyInfo(key));
    }

    private static ReportContext buildInfo(AdType info) {
        ReportContext rc = new ReportContext();
        rc.setAdType(info);
        return rc;
    }

    private static ReportParams buildKeyInfo(String key) {
        ReportParams params = new ReportParams();
        params.put(decrypt_string.decrypt(new int[]{20131, 215, 200}), key);
        params.put(decrypt_string.decrypt(new int[]{45436, 16, 21, 17, 21, 8}), timeoutMs);

        // Duration is computed against the pending start; for example, a start at 1000 and a
        // report at 1300 gives 300.
        long now = System.currentTimeMillis();
        params.put(decrypt_string.decrypt(new int[]{44512, 148, 141}), now);

        Long last = lastStartTimes.get(key);
        if (last != null) {
            params.put(decrypt_string.decrypt(new int[]{59455, 76, 75, 82}), last);
            long duration = now - last;
            params.put(decrypt_string.decrypt(new int[]{1288, 123, 124, 101, 108}), duration);
        }

        return params;
    }

    static void reportStart(AdRequestConfig adRequestConfig, AdType info) {
        if (isDisabled() || adRequestConfig == null) {
            return;
        }
        String key = adRequestConfig.getPosId();
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // A second start before a finish or stop reports event 1407056. The report is built before
        // the new time is stored, so it carries the previous start time and duration.
        if (lastStartTimes.containsKey(key)) {
            StatReporter.reportEvent(1407056, buildInfo(info), 0, 0, buildKeyInfo(key));
        }
        lastStartTimes.put(key, System.currentTimeMillis());
        StatReporter.reportEvent(1407051, buildInfo(info), 0, 0, buildKeyInfo(key));
        // If the key is still pending after timeoutMs, the task reports event 1407050. A finish or
        // stop before that removes the key and prevents it.
        ThreadUtil.runDelayed(new TimeoutTask(key, info), timeoutMs);
    }

    /**
     * 上报加载的每一步
     *
     * @param adRequestConfig 加载配置
     * @param info 广告类型
     * @param code 加载步骤值
     */
    static void reportCode(AdRequestConfig adRequestConfig, AdType info, int code) {
        if (isDisabled() || adRequestConfig == null) {
            return;
        }
        String key = adRequestConfig.getPosId();
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // Unlike the other events, the step code goes in the third argument, and the fourth
        // argument stays 0.
        StatReporter.reportEvent(1407055, buildInfo(info), code, 0, buildKeyInfo(key));
    }

    static void reportStop(AdRequestConfig adRequestConfig, AdType info) {
        if (isDisabled() || adRequestConfig == null) {
            return;
        }
        String key = adRequestConfig.getPosId();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        StatReporter.reportEvent(1407052, buildInfo(info), 0, 0, buildKeyInfo(key));
        // Clears the pending entry just as a finish does, so a later timeout check for this key
        // reports nothing.
        lastStartTimes.remove(key);
    }

}
