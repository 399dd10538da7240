package com.qq.e.comm.plugin.download;

/**
 * Equal ranges; the last one also takes the remainder. An unknown length or a count below 2 gives
 * one range over the whole body.
 */
class DefaultSegmentStrategy implements SegmentStrategy {

    @Override
    public Segment[] split(long totalLength, int count) {
        if (totalLength <= 0 || count <= 1) {
            return new Segment[]{new Segment(0, totalLength)};
        }
        Segment[] segments = new Segment[count];
        long size = totalLength / count;
        for (int i = 0; i < count; i++) {
            long length = i == count - 1 ? totalLength - size * i : size;
            segments[i] = new Segment(size * i, length);
        }
        return segments;
    }
}
