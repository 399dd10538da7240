/*
 * Holds spare segments in a stack linked through next and guarded by the class lock, so take
 * reuses a pooled segment before allocating one, and recycle keeps a segment only while the pool
 * stays within the cap.
 */
package com.bytedance.sdk.component.io;

/** Keeps up to 64 KiB of unused segments so buffers don't allocate a new array for each. */
final class SegmentPool {
    static final long MAX_SIZE = 64 * 1024;
    static Segment next;
    static long byteCount;

    private SegmentPool() {
    }

    static Segment take() {
        synchronized (SegmentPool.class) {
            if (next != null) {
                Segment result = next;
                next = result.next;
                result.next = null;
                byteCount -= Segment.SIZE;
                return result;
            }
        }
        return new Segment();
    }

    static void recycle(Segment segment) {
        // Only unlinked segments may be pooled, so a segment must be popped from its buffer before
        // it is recycled.
        if (segment.next != null || segment.prev != null) throw new IllegalArgumentException();
        synchronized (SegmentPool.class) {
            if (byteCount + Segment.SIZE > MAX_SIZE) return;
            byteCount += Segment.SIZE;
            segment.next = next;
            segment.pos = segment.limit = 0;
            next = segment;
        }
    }
}
