package com.bytedance.sdk.component.io;

import java.io.EOFException;

/** Bytes held in a list of segments; size is the count of readable bytes. */
public final class Buffer {
    Segment head;
    long size;

    /** The tail segment, or a new one after it when the tail has less than minimumCapacity room. */
    Segment writableSegment(int minimumCapacity) {
        if (head == null) {
            head = SegmentPool.take();
            return head.next = head.prev = head;
        }
        Segment tail = head.prev;
        if (tail.limit + minimumCapacity > Segment.SIZE) {
            tail = tail.push(SegmentPool.take());
        }
        return tail;
    }

    /** Drops the first byteCount bytes; EOFException when there are fewer. */
    public void skip(long byteCount) throws EOFException {
        while (byteCount > 0) {
            if (head == null) throw new EOFException();
            int toSkip = (int) Math.min(byteCount, head.limit - head.pos);
            size -= toSkip;
            byteCount -= toSkip;
            head.pos += toSkip;
            if (head.pos == head.limit) {
                Segment toRecycle = head;
                head = toRecycle.pop();
                SegmentPool.recycle(toRecycle);
            }
        }
    }

    /** Moves byteCount bytes from the front of source to the end of this buffer. */
    void write(Buffer source, long byteCount) {
        Util.checkOffsetAndCount(source.size, 0, byteCount);
        while (byteCount > 0) {
            Segment from = source.head;
            Segment to = writableSegment(1);
            int toCopy = (int) Math.min(byteCount, Math.min(from.limit - from.pos, Segment.SIZE - to.limit));
            System.arraycopy(from.data, from.pos, to.data, to.limit, toCopy);
            from.pos += toCopy;
            to.limit += toCopy;
            source.size -= toCopy;
            size += toCopy;
            byteCount -= toCopy;
            if (from.pos == from.limit) {
                source.head = from.pop();
                SegmentPool.recycle(from);
            }
        }
    }
}
