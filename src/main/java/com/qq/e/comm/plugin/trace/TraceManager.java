package com.qq.e.comm.plugin.trace;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the stages an ad launch went through: mark(stage) opens a mark at the current time and
 * commit() adds it to the committed trace, so a mark that is never committed is not kept.
 */
public class TraceManager {

    private static final TraceManager INSTANCE = new TraceManager();

    private final List<long[]> committed = new ArrayList<long[]>();

    public static TraceManager getInstance() {
        return INSTANCE;
    }

    public Mark mark(int stage) {
        return new Mark(stage, System.currentTimeMillis());
    }

    public class Mark {
        private final int stage;
        private final long time;

        Mark(int stage, long time) {
            this.stage = stage;
            this.time = time;
        }

        public void commit() {
            synchronized (committed) {
                committed.add(new long[]{stage, time});
            }
        }
    }
}
