/*
 * Counts stat events in memory and turns them into logs on flush. count builds a key from module,
 * action and trimmed extra, creates an Entry the first time a key is seen and bumps its counter.
 * flush walks every entry with a positive count, sends one StatLog carrying that count through the
 * inherited sender, then subtracts what it sent. The concurrent map and atomic counters let count
 * and flush run on different threads.
 */
package com.efs.sdk.base.core.stat;

import com.common.decrypt_string;
import com.efs.sdk.base.core.controller.ControllerCenter;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class WaStatCache extends BaseStatSender {
    /**
     * Entries are never removed here; a key whose count has been flushed stays with count zero and
     * is skipped by later flushes.
     */
    private ConcurrentHashMap<String, Entry> entries = new ConcurrentHashMap<>(10);

    final void count(String module, String action, String extra) {
        String separator = decrypt_string.decrypt(new int[]{25616, 79});
        // extra must not be null. Only the key trims it, so "x" and " x " share one entry, and
        // that entry keeps the extra of whichever call created it.
        String key = module + separator + action + separator + extra.trim();
        if (!this.entries.containsKey(key) || (this.entries.get(key)) == null) {
            // putIfAbsent keeps a racing thread's entry if that one got in first, so the get below
            // finds the same shared counter for every caller.
            this.entries.putIfAbsent(key, new Entry(module, action, extra));
        }

        this.entries.get(key).count.incrementAndGet();
    }

    @Override
    public final void flush() {
        try {
            // With no sender or with the global switch off, nothing is sent and counts keep piling
            // up for a later flush.
            if ((this.sender == null) || !ControllerCenter.getGlobalEnvStruct().isEnableWaStat()) {
                return;
            }

            Iterator<Map.Entry<String, Entry>> iterator = this.entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next().getValue();
                int pending = entry.count.get();
                if (pending <= 0) {
                    continue;
                }

                ControllerCenter controller = this.sender;
                String module = entry.module;
                String action = entry.action;
                String extra = entry.extra;
                String version = StatCenter.Holder.getInstance().config.version;

                StatLog log = new StatLog(decrypt_string.decrypt(new int[]{20849, 20, 23, 2, 46, 18, 30, 3, 20}), decrypt_string.decrypt(new int[]{65031, 117, 98, 118, 88, 116, 114, 100, 100, 88, 117, 102, 115, 98}), version);
                log.put(decrypt_string.decrypt(new int[]{17621, 167, 176, 165, 138, 182, 186, 177, 176}), module);
                log.put(decrypt_string.decrypt(new int[]{22508, 156, 148, 179, 143, 131, 136, 137}), action);
                log.put(decrypt_string.decrypt(new int[]{9799, 55, 38, 51, 47}), extra);
                log.put(decrypt_string.decrypt(new int[]{19131, 216, 213, 207}), pending);
                controller.send(log);
                // Subtracting the snapshot instead of zeroing keeps increments made during the
                // send: pending 5 with two more arriving meanwhile leaves 2. If send throws, the
                // catch below ends the whole pass with this count intact.
                entry.count.addAndGet(pending * -1);
            }
        } catch (Throwable ignored) {
        }
    }

    static final class Entry {
        AtomicInteger count;
        String action;
        String extra;
        String module;

        Entry(String module, String action, String extra) {
            super();
            this.count = new AtomicInteger(0);
            this.module = module;
            this.action = action;
            this.extra = extra;
        }
    }

}
