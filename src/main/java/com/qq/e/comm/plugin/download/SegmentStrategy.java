package com.qq.e.comm.plugin.download;

/**
 * Splits a download of a known length into consecutive byte ranges.
 */
interface SegmentStrategy {
    Segment[] split(long totalLength, int count);

    class Segment {
        private final long start;
        private final long length;

        public Segment(long start, long length) {
            this.start = start;
            this.length = length;
        }

        public long getStart() {
            return start;
        }

        public long getLength() {
            return length;
        }
    }
}
