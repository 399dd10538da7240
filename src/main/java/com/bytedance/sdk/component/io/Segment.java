package com.bytedance.sdk.component.io;

/**
 * A piece of a buffer: bytes from pos up to limit of data are readable, from limit up to SIZE
 * writable. The segments of a buffer form a circular doubly linked list.
 */
final class Segment {
    static final int SIZE = 8192;

    final byte[] data;
    int pos;
    int limit;
    Segment next;
    Segment prev;

    Segment() {
        this.data = new byte[SIZE];
    }

    /** Unlinks this segment and returns the one after it, or null if it was the only one. */
    Segment pop() {
        Segment result = next != this ? next : null;
        prev.next = next;
        next.prev = prev;
        next = null;
        prev = null;
        return result;
    }

    /** Links segment in after this one and returns it. */
    Segment push(Segment segment) {
        segment.prev = this;
        segment.next = next;
        next.prev = segment;
        next = segment;
        return segment;
    }
}
