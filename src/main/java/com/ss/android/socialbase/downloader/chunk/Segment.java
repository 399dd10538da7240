/*
 * Describes one byte range of a download, from start to an inclusive end, or -1 when the range is
 * open-ended. It keeps an atomic write position and a separate lastPosition, which reads ahead
 * when an owning SegmentWorker reports a larger position. Writes through setPosition and reads
 * through getPosition are limited to at most end + 1, so end + 1 means the range is done. A
 * segment can be copied, rebuilt from JSON and written back to JSON. The owner field and the users
 * counter are open to package code.
 */
package com.ss.android.socialbase.downloader.chunk;

import android.util.Log;

import com.common.decrypt_string;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public final class Segment {
    private long end;
    /**
     * Last position that was confirmed; getLastPosition prefers the owner's live position when it
     * is larger.
     */
    private volatile long lastPosition;
    volatile SegmentWorker owner;
    private final AtomicLong position = new AtomicLong();
    private final long start;
    private int state;
    private JSONObject json;
    int users;

    public Segment(long start, long end) {
        this.users = 0;
        this.start = start;
        this.position.set(start);
        this.lastPosition = start;
        // An end below start makes the range open-ended: (100, 50) gives end -1.
        if (end >= start) {
            this.end = end;
        } else {
            this.end = -1L;
        }
    }

    /**
     * The copy starts with no owner, zero users and no cached JSON, and its lastPosition equals
     * the copied position.
     */
    public Segment(Segment segment) {
        this.users = 0;
        this.start = segment.start;
        this.end = segment.end;
        this.position.set(segment.position.get());
        this.lastPosition = this.position.get();
        this.state = segment.state;
    }

    public Segment(JSONObject object) {
        this.users = 0;
        this.start = object.optLong(decrypt_string.decrypt(new int[] {51184, 131, 132}));
        // end is restored before the position so that setPosition clamps against it. An invalid
        // end other than -1 leaves end at 0, which turns off the upper clamp.
        setEnd(object.optLong(decrypt_string.decrypt(new int[] {37559, 210, 217})));
        setPosition(object.optLong(decrypt_string.decrypt(new int[] {2996, 215, 193})));
        // This brings lastPosition up to the restored position; state keeps its default of 0.
        setLastPosition(getPosition());
    }

    public long getDownloaded() {
        // start 100 with position 250 gives 150 bytes downloaded.
        return this.position.get() - this.start;
    }

    public long getRemaining() {
        // The end is inclusive and the count is taken from lastPosition: start 0, end 999 and
        // lastPosition 400 give 600; an open range gives -1.
        if (this.end >= this.start) {
            return (this.end - getLastPosition()) + 1;
        }
        return -1L;
    }

    public long getStart() {
        return this.start;
    }

    public long getPosition() {
        long current = this.position.get();
        // advance does not clamp, so the raw position can overshoot and is capped at end + 1 here.
        // The check end > 0 skips ranges with end -1 or 0.
        if (this.end > 0 && current > this.end + 1) {
            return this.end + 1;
        }
        return current;
    }

    public long getLastPosition() {
        SegmentWorker owner = this.owner;
        long workerPosition;
        // The owner's position is used only when it is ahead of the stored value.
        if (owner != null && (workerPosition = owner.getCurrentPosition()) > this.lastPosition) {
            return workerPosition;
        }
        return this.lastPosition;
    }

    public void setPosition(long value) {
        if (value < this.start) {
            value = this.start;
        }
        // With start 100 and end 199, 50 becomes 100 and 500 becomes 200.
        if (this.end > 0 && value > this.end + 1) {
            value = this.end + 1;
        }
        this.position.set(value);
    }

    void advance(long delta) {
        // No clamping happens here; getPosition applies the limit when the value is read.
        this.position.addAndGet(delta);
    }

    public long getEnd() {
        return this.end;
    }

    void setEnd(long end) {
        if (end >= this.start) {
            this.end = end;
            return;
        }
        // An end below start is logged and ignored, except -1, which is stored to mark an open
        // range.
        Log.w(decrypt_string.decrypt(new int[] {27053, 254, 200, 202, 192, 200, 195, 217}), decrypt_string.decrypt(new int[] {28901, 150, 128, 145, 160, 139, 129, 170, 131, 131, 150, 128, 145, 223, 197, 128, 139, 129, 170, 131, 131, 150, 128, 145, 197, 216, 197}) + end + decrypt_string.decrypt(new int[] {38670, 34, 46, 125, 107, 105, 99, 107, 96, 122, 46, 51, 46}) + this);
        if (end == -1) {
            this.end = end;
        }
    }

    public void setLastPosition(long lastPosition) {
        // Only values not behind the current write position are accepted.
        if (lastPosition >= this.position.get()) {
            this.lastPosition = lastPosition;
        }
    }

    public int getState() {
        return this.state;
    }

    void setState(int state) {
        this.state = state;
    }

    void addUser() {
        this.users++;
    }

    void removeUser() {
        this.users--;
    }

    int getUsers() {
        return this.users;
    }

    void setUsers(int users) {
        this.users = users;
    }

    @Override
    public String toString() {
        return decrypt_string.decrypt(new int[] {29535, 12, 58, 56, 50, 58, 49, 43, 36, 44, 43, 62, 45, 43, 16, 57, 57, 44, 58, 43, 98}) + this.start + decrypt_string.decrypt(new int[] {7497, 101, 64, 105, 42, 60, 59, 59, 44, 39, 61, 6, 47, 47, 58, 44, 61, 116}) + this.position + decrypt_string.decrypt(new int[] {7176, 36, 1, 40, 107, 125, 122, 122, 109, 102, 124, 71, 110, 110, 123, 109, 124, 90, 109, 105, 108, 53}) + getLastPosition() + decrypt_string.decrypt(new int[] {63351, 91, 126, 87, 18, 25, 19, 56, 17, 17, 4, 18, 3, 74}) + this.end + "}";
    }

    /**
     * Sorts the caller's list in place by start, then joins each segment's text followed by a
     * constant separator; null or an empty list gives null.
     */
    public static String joinSorted(List<Segment> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Sort segments by start offset
        Collections.sort(list, new Comparator() {
            public int compareSegments(Segment s1, Segment s2) {
                return Long.compare(s1.getStart(), s2.getStart());
            }

            @Override
            public int compare(Object o1, Object o2) {
                return compareSegments((Segment) o1, (Segment) o2);
            }
        });
        StringBuilder sb = new StringBuilder();
        for (Segment segment : list) {
            sb.append(segment).append(decrypt_string.decrypt(new int[] {59687, 42, 45}));
        }
        return sb.toString();
    }

    public JSONObject toJson() throws JSONException {
        // One JSONObject is reused per segment and its three entries are overwritten on each call,
        // so a returned object changes with later calls.
        JSONObject object = this.json;
        if (object == null) {
            object = new JSONObject();
            this.json = object;
        }
        object.put(decrypt_string.decrypt(new int[] {54511, 156, 155}), getStart());
        object.put(decrypt_string.decrypt(new int[] {47285, 214, 192}), getPosition());
        object.put(decrypt_string.decrypt(new int[] {59331, 166, 173}), getEnd());
        return object;
    }
}
