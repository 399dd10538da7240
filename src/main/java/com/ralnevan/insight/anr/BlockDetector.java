/*
 * Detects main-thread stalls by listening to looper message start and end callbacks from
 * PrinterHub and grouping them into timed records kept in a bounded ring. start() registers the
 * listener, and repeated calls are ignored. Each callback advances a 16-bit sequence and either
 * folds the message into the current window or closes the window through addRecord. addRecord
 * stamps wall and CPU duration and restarts the window. A separate sampler runnable checks that
 * sequence every 300 ms and captures the main thread's stack when it stays unchanged across
 * several ticks while a message is dispatching. toJson exports the ring oldest-first, with message
 * text shortened by trimStackName.
 */
package com.ralnevan.insight.anr;

import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.runtime.Scheduler;
import com.ralnevan.insight.runtime.ThreadStats;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BlockDetector {
    /**
     * Number of additional unchanged sampler ticks required between two stack captures of the same
     * stalled message.
     */
    private static int stackThreshold = 2;
    private static SampleReporter reporter;
    /**
     * Messages finished since the last record; onMessageEnd increments it and addRecord clears it.
     */
    private int blockCount = 0;
    private EventRing events;
    private MessageListener listener;
    private Callback callback;
    private boolean hasPending = false;
    /**
     * True between a start and its end callback; the sampler reads it from another thread to
     * decide whether a stack capture is useful.
     */
    private volatile boolean dispatching = false;
    private String currentMessage;
    private String lastMessage;
    /**
     * Bumped on every start and end callback and masked to 0..65535, wrapping 65535 to 0, so the
     * sampler only needs equality to tell whether the looper passed a message boundary since its
     * last tick.
     */
    private volatile int sequence = 0;
    private int intervalMs = 100;
    /**
     * Default 200 ms; start() raises it to 300 ms.
     */
    private int blockThresholdMs = 200;
    /**
     * Dispatch time where the current accumulation window began; -1 until the first callback, then
     * moved to each record's end by addRecord.
     */
    private long startTime = -1;
    /**
     * Dispatch time of the previous start or end callback, used to measure the gap to the current
     * one.
     */
    private long lastSampleTime = -1;
    /**
     * Set lazily on the first callback, so it is the id of the thread delivering looper messages;
     * cpuTime is the thread-CPU baseline that addRecord advances.
     */
    private int threadId = -1;
    private long cpuTime = -1;

    private final Scheduler handler;
    private volatile boolean started = false;
    // Samples the main thread periodically and captures its stack when the same message runs too long.
    private Runnable sampler = new Runnable() {
        // Uptime when the previous tick finished; 0 before the first tick, which blocks a capture
        // on that tick.
        private long lastEnd = 0;
        // Uptime of the tick that first saw the current sequence value, the start of the stall
        // clock.
        private long changedAt;
        private int lastSeq = -1;
        private int sameCount = 0;
        private int reportedCount = 0;

        @Override
        public final void run() {
            final long loopStart = SystemClock.uptimeMillis();
            if (reporter.sample != null) {
                throw null;
            }

            final Sample sample = new Sample();
            // An unchanged sequence means no message boundary since the last tick, so consecutive
            // such ticks are counted; a change resets both counters and restarts the stall clock.
            if (lastSeq == sequence) {
                sameCount++;
            } else {
                sameCount = 0;
                reportedCount = 0;
                changedAt = loopStart;
            }
            lastSeq = sequence;
            // Example: the sequence changes at the 1000 ms tick; ticks at 1300 and 1600 give
            // sameCount 1 and 2, but 600 ms is not over 700, so nothing is taken; at 1900
            // sameCount is 3 and 900 ms exceeds 700, so the stack is captured if still
            // dispatching, reportedCount becomes 3 and the next capture needs sameCount 5.
            if (sameCount > 0 && sameCount - reportedCount >= stackThreshold) {
                if (lastEnd != 0 && loopStart - changedAt > 300 + 400) {
                    if (dispatching) {
                        sample.stackTrace = Looper.getMainLooper().getThread().getStackTrace();
                        reportedCount = sameCount;
                    }
                }
            }
            sample.foreground = dispatching;
            // How late this tick ran beyond its 300 ms delay, measured from the end of the
            // previous tick; previous end 1000 and start 1350 give 50.
            sample.gap = loopStart - lastEnd - 300;
            sample.startUptime = loopStart;
            // Taken after any stack capture, so duration includes the tick's own cost.
            lastEnd = SystemClock.uptimeMillis();
            sample.duration = lastEnd - loopStart;
            sample.sequence = sequence;
            // Reschedules itself, making the sampler a repeating 300 ms loop once first posted.
            handler.postDelayed(this, 300);
            reporter.report(sample);
        }
    };

    public BlockDetector() {
        callback = new Callback() {
        };
        handler = null;
    }

    /**
     * Returns 0 when the thread id is not known yet (negative) or the ThreadStats lookup throws,
     * so createEvent never fails here.
     */
    private static long threadCpuTime(int tid) {
        if (tid < 0) {
            return 0;
        }
        try {
            return ThreadStats.cpuTimeMillis(tid);
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Every marker and separator comes from decrypt_string. Null or empty input returns a fixed
     * text. The input is split once on a separator; exactly two pieces keep the second as a tail
     * appended at the end, otherwise str is appended. Then up to three rewrites run, each only
     * when its markers are present.
     */
    public static String trimStackName(String stackName) {
        String suffix = decrypt_string.decrypt(new int[]{48392, 33});
        String prefix = decrypt_string.decrypt(new int[]{46733, 173});
        String stack = decrypt_string.decrypt(new int[]{25603, 67});
        if (TextUtils.isEmpty(stackName)) {
            return decrypt_string.decrypt(new int[]{15236, 241, 234, 239, 234, 235, 243, 234, 164, 233, 225, 247, 247, 229, 227, 225});
        }
        String separator = decrypt_string.decrypt(new int[]{19156, 238});
        String[] splited;
        try {
            // String.split takes a regular expression, so a split failure returns the input
            // unchanged.
            splited = stackName.split(separator);
        } catch (Throwable e) {
            return stackName;
        }
        String str = decrypt_string.decrypt(new int[]{34501});
        String threadState = splited.length == 2 ? splited[1] : str;
        String join;
        String subThread;
        String result = stackName;
        // Returned when trimming fails part way
        String fallback = stackName;

        int times;
        try {
            // With both markers present, result becomes the text before one marker joined with the
            // text after another; fallback narrows to that leading text, so a later failure still
            // returns a shortened string.
            if (stackName.contains(decrypt_string.decrypt(new int[]{44747, 176}))) {
                join = decrypt_string.decrypt(new int[]{16551, 218});
                if (stackName.contains(join)) {
                    join = decrypt_string.decrypt(new int[]{41105, 205, 234});
                    String[] joinSplited = stackName.split(join);
                    join = joinSplited[0];
                    fallback = join;
                    subThread = decrypt_string.decrypt(new int[]{9923, 159, 190});
                    // Indexing [1] throws when the marker is absent; the catch below then returns
                    // fallback.
                    join = join + stackName.split(subThread)[1];
                    result = join;
                }
            }
            // Cuts at the first occurrence of the stack marker, kept only when the split produced
            // more than one piece.
            if (result.contains(stack)) {
                splited = result.split(stack);
                if (splited.length > 1) {
                    result = splited[0];
                }
            }

            join = decrypt_string.decrypt(new int[]{44642, 74});
            // Runs only when both markers are present and result lacks the given ending; it keeps
            // the second split piece, then replaces the suffix marker.
            if (result.contains(join)) {
                if (result.contains(suffix)) {
                    if (!result.endsWith(decrypt_string.decrypt(new int[]{15219, 83, 29, 6, 31, 31}))) {
                        times = 1;
                        subThread = decrypt_string.decrypt(new int[]{60520, 52, 64});
                        splited = result.split(subThread);
                        if (splited.length > 1) {
                            result = splited[times];
                        }
                        result = result.replace(suffix, str);
                    }
                }
            }
        } catch (Throwable t) {
            return fallback;
        }

        try {
            // String.replace rewrites every occurrence of prefix, not just the leading one; the
            // tail captured earlier is then appended.
            if (result.startsWith(prefix)) {
                result = result.replace(prefix, str);
            }
            result = result + threadState;
            return result;
        } catch (Throwable t) {

        }

        return fallback;
    }

    /**
     * Registers the listener with PrinterHub, which installs the looper hook, and then initializes
     * EventUtils.
     */
    public final void start() {
        if (started) {
            return;
        }
        started = true;
        intervalMs = 100;
        blockThresholdMs = 300;

        events = new EventRing(100);
        BlockDetector self = this;
        listener = new MessageListener() {

            @Override
            public final boolean isEnabled() {
                return true;
            }

            @Override
            public final void onMessageStart(String msg) {
                dispatching = true;
                currentMessage = msg;
                super.onMessageStart(msg);
                // Static stamp that PrinterHub.dispatch sets just before calling listeners, in
                // milliseconds from System.nanoTime.
                long now = dispatchTime;
                sequence = (sequence + 1) & 65535;
                hasPending = false;
                if (startTime < 0) {
                    startTime = now;
                }

                if (lastSampleTime < 0) {
                    lastSampleTime = now;
                }

                if (threadId < 0) {
                    threadId = android.os.Process.myTid();
                    cpuTime = SystemClock.currentThreadTimeMillis();
                }

                // Example with threshold 300: window start 1000 and now 1500 exceed it; if the
                // previous callback was at 1100, the 400 ms gap alone exceeds it and a gap record
                // is written; if it was at 1400, a type 9 record closes the 500 ms window instead.
                if (now - startTime > blockThresholdMs) {
                    if (now - lastSampleTime > blockThresholdMs) {
                        int times = 1;

                        // With no finished message in the window only the gap record is written;
                        // otherwise the pending window is first closed at lastSampleTime as type
                        // 9, then the gap is recorded without CPU measurement (-1).
                        if (blockCount == 0) {
                            self.addRecord(times, now, decrypt_string.decrypt(new int[]{53964, 162, 163, 236, 161, 169, 191, 191, 173, 171, 169, 236, 190, 185, 162, 162, 165, 162, 171}));
                        } else {
                            self.addRecord(9, lastSampleTime, lastMessage);
                            self.addRecord(times, now, decrypt_string.decrypt(new int[]{59399, 105, 104, 39, 106, 98, 116, 116, 102, 96, 98, 39, 117, 114, 105, 105, 110, 105, 96}), false);
                        }
                    } else {
                        self.addRecord(9, now, currentMessage);
                    }
                }
                // Always advanced, so the next callback measures only the gap since this one.
                lastSampleTime = now;
            }

            @Override
            public final void onMessageEnd(String msg) {
                super.onMessageEnd(msg);
                // Incremented before the checks, so the message that just ended counts in any
                // record closed here.
                blockCount++;
                long now = dispatchTime;
                sequence = (sequence + 1) & 65535;
                hasPending = false;
                if (startTime < 0) {
                    startTime = now;
                }
                if (lastSampleTime < 0) {
                    lastSampleTime = now;
                }
                if (threadId < 0) {
                    threadId = android.os.Process.myTid();
                    cpuTime = SystemClock.currentThreadTimeMillis();
                }
                if (now - startTime > blockThresholdMs) {
                    if (now - lastSampleTime > blockThresholdMs) {
                        // A long gap ending at a message end is recorded as type 8 with
                        // currentMessage, after closing the earlier window at lastSampleTime
                        // without CPU measurement.
                        int times = 8;
                        if (blockCount == 0) {
                            self.addRecord(times, now, currentMessage);
                        } else {
                            self.addRecord(9, lastSampleTime, lastMessage, false);
                            self.addRecord(times, now, currentMessage);
                        }
                    } else {
                        self.addRecord(9, now, currentMessage);
                    }
                }
                lastSampleTime = now;
                // The finished message becomes the tag of later records; currentMessage holds a
                // fixed placeholder until the next start.
                lastMessage = currentMessage;
                currentMessage = decrypt_string.decrypt(new int[]{19248, 94, 95, 16, 93, 85, 67, 67, 81, 87, 85, 16, 66, 69, 94, 94, 89, 94, 87});
                dispatching = false;

            }

        };
        PrinterHub.install();
        PrinterHub.addListener(listener);
        EventUtils.init(EventUtils.getDefault());
    }

    private void addRecord(int type, long now, String message) {
        addRecord(type, now, message, true);
    }

    /**
     * Reuses a recycled event when the ring has one. With addBlockCount true it stores the CPU
     * delta since the baseline and advances the baseline; with false it stores -1 and keeps the
     * baseline, so the next measured record covers both. Example: window start 1000, now 1500
     * gives duration 500, and the next window starts at 1500.
     */
    private void addRecord(int type, long now, String message, boolean addBlockCount) {
        hasPending = true;
        final LagEvent record = events.obtain(type);
        record.duration = now - startTime;
        if (addBlockCount) {
            long thisCpuTime = SystemClock.currentThreadTimeMillis();
            record.cpuTime = thisCpuTime - cpuTime;
            cpuTime = thisCpuTime;
        } else {
            record.cpuTime = -1;
        }
        record.blockCount = blockCount;
        record.message = message;
        record.tag = lastMessage;
        record.startTime = startTime;
        record.endTime = now;
        record.sampleStart = lastSampleTime;
        events.push(record);
        blockCount = 0;
        startTime = now;
    }

    /**
     * Builds an event for the in-flight message without adding it to the ring; duration runs from
     * the last callback to endTime, and CPU comes from ThreadStats minus the baseline.
     */
    public final LagEvent createEvent(long endTime) {
        LagEvent curr = new LagEvent();
        curr.message = currentMessage;
        curr.tag = lastMessage;
        curr.duration = endTime - lastSampleTime;
        curr.cpuTime = threadCpuTime(threadId) - cpuTime;
        curr.blockCount = blockCount;
        return curr;
    }


    /**
     * Entries come out oldest-first and null slots are skipped, each tagged with its 1-based
     * position; any failure returns the array built so far.
     */
    public final JSONArray toJson() {
        JSONArray jsonArray = new JSONArray();
        try {
            List<LagEvent> events = this.events.snapshot();
            int i = 0;
            for (Iterator<LagEvent> it = events.iterator(); it.hasNext(); ) {
                LagEvent event = it.next();
                if (event == null)
                    continue;
                i++;
                JSONObject json = event.toJson();
                String l2 = decrypt_string.decrypt(new int[]{55286, 159, 146});
                jsonArray.put(json.put(l2, i));
            }
        } catch (Throwable t) {

        }
        return jsonArray;
    }

    /**
     * obtain stores the record type in threadId, so that field carries the type, not a thread.
     */
    public final static class LagEvent {
        public long startTime;
        long endTime;
        long sampleStart;
        String message;
        public String tag;
        int blockCount;
        long cpuTime;
        long duration;
        private String extra;
        int threadId;
        private BlockDetector.State state;

        /**
         * Message text passes through trimStackName, blockCount is written under two keys, and
         * endTime - sampleStart gives the time since the previous callback; on JSONException the
         * partly filled object is returned.
         */
        public final JSONObject toJson() {
            JSONObject result = new JSONObject();

            try {
                result.put(decrypt_string.decrypt(new int[]{12420, 233, 247, 227}), trimStackName(message));
                result.put(decrypt_string.decrypt(new int[]{31247, 108, 127, 122, 75, 122, 125, 110, 123, 102, 96, 97}), cpuTime);
                result.put(decrypt_string.decrypt(new int[]{181, 209, 192, 199, 212, 193, 220, 218, 219}), duration);
                result.put(decrypt_string.decrypt(new int[]{3746, 214, 219, 210, 199}), threadId);
                result.put(decrypt_string.decrypt(new int[]{4212, 23, 27, 1, 26, 0}), blockCount);
                result.put(decrypt_string.decrypt(new int[]{37557, 216, 208, 198, 198, 212, 210, 208, 246, 218, 192, 219, 193}), blockCount);
                result.put(decrypt_string.decrypt(new int[]{44932, 232, 229, 247, 240, 192, 241, 246, 229, 240, 237, 235, 234}), endTime - sampleStart);
                result.put(decrypt_string.decrypt(new int[]{11910, 245, 242, 231, 244, 242}), startTime);
                result.put(decrypt_string.decrypt(new int[]{60122, 191, 180, 190}), endTime);
                result.put(decrypt_string.decrypt(new int[]{48297, 203, 197, 198, 202, 194, 246, 220, 220, 192, 205}), extra);
                result.put(decrypt_string.decrypt(new int[]{7368, 187, 170, 164, 167, 171, 163, 151, 189, 189, 161, 172}), state);
                result.put(decrypt_string.decrypt(new int[]{27901, 159, 152, 145, 146, 147, 154, 162, 155, 143, 156, 144, 152}), false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * Clears fields that addRecord does not always rewrite, so a recycled event carries no
         * stale extra or state; timing fields are left because addRecord overwrites them.
         */
        final void reset() {
            threadId = -1;
            blockCount = -1;
            duration = -1;
            message = null;
            extra = null;
            state = null;
            tag = null;
        }
    }


    public static final class State {
    }


    /**
     * Fixed-capacity ring; once full, each push overwrites the oldest entry, resets it and keeps
     * it as the single spare that obtain hands out next, avoiding a new allocation.
     */
    static final class EventRing {
        private List<LagEvent> items = new ArrayList<>();
        private int capacity;
        private int writeIndex;
        private LagEvent spare;

        EventRing(final int cap) {
            capacity = cap;
        }

        final void push(final LagEvent event) {
            int index;
            if (items.size() < capacity) {
                items.add(event);
                index = items.size();
            } else {
                // After filling, writeIndex equals capacity, so the modulo wraps the first
                // overwrite to slot 0.
                writeIndex = writeIndex % capacity;
                final LagEvent old = items.set(writeIndex, event);
                old.reset();
                spare = old;
                index = writeIndex + 1;
            }
            // Always points at the next slot to write, which once full is also the oldest entry.
            writeIndex = index;
        }

        final LagEvent obtain(int type) {
            LagEvent event;
            if (spare != null) {
                event = spare;
                event.threadId = type;
                spare = null;
            } else {
                event = new LagEvent();
                event.threadId = type;
            }
            return event;
        }

        /**
         * When full, reads from writeIndex to the end, then wraps; with capacity 3 after pushing
         * a, b, c, d the slots are [d, b, c] and writeIndex is 1, giving b, c, d.
         */
        final List<LagEvent> snapshot() {
            List<LagEvent> r = new ArrayList<>();
            if (items.size() == capacity) {
                for (int i = writeIndex; i < items.size(); i++)
                    r.add(items.get(i));
                for (int i = 0; i < writeIndex; i++)
                    r.add(items.get(i));
            } else {
                for (int i = 0; i < items.size(); i++)
                    r.add(items.get(i));
            }
            return r;
        }
    }

    /**
     * Result of one sampler tick, with the stack only when a capture happened.
     */
    static final class Sample {
        long duration, gap, startUptime;
        int sequence;
        StackTraceElement[] stackTrace;
        boolean foreground;

        private Sample() {
        }
    }

    static final class SampleReporter {
        Sample sample;
        private int pending;

        final void report(Sample sample) {
            throw null;
        }
    }

    public interface Callback {

    }
}
