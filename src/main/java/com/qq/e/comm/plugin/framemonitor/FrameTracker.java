/*
 * Contract for a frame tracker: start it, stop it, and read its per-bucket totals as a FrameCounts
 * value.
 */
package com.qq.e.comm.plugin.framemonitor;

public interface FrameTracker {
    FrameTracker.FrameCounts getCounts();

    void start();

    void stop();

    /**
     * Frame counts per length bucket, from short (under 3 dropped frames) to huge (42 or more).
     */
    class FrameCounts {
        /**
         * Every field is final, so a counts value never changes after it is built.
         */
        public final int shortFrames;
        public final int mediumFrames;
        public final int longFrames;
        public final int veryLongFrames;
        public final int hugeFrames;

        public FrameCounts(int shortFrames, int mediumFrames, int longFrames, int veryLongFrames, int hugeFrames) {
            this.shortFrames = shortFrames;
            this.mediumFrames = mediumFrames;
            this.longFrames = longFrames;
            this.veryLongFrames = veryLongFrames;
            this.hugeFrames = hugeFrames;
        }
    }
}
