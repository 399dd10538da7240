package com.ralnevan.insight.runtime;

import java.io.BufferedReader;
import java.io.FileReader;

/** CPU time of one thread of this process, read from its stat file. */
public final class ThreadStats {
    private ThreadStats() {
    }

    /**
     * User plus system time of the thread, in milliseconds (the stat file counts in ticks of
     * 10 ms). Throws when the file cannot be read.
     */
    public static long cpuTimeMillis(int tid) throws Exception {
        BufferedReader reader = new BufferedReader(new FileReader("/proc/self/task/" + tid + "/stat"));
        try {
            String line = reader.readLine();
            // The name field is in parentheses and may hold spaces; fields count from after it.
            String[] fields = line.substring(line.lastIndexOf(')') + 2).split(" ");
            long ticks = Long.parseLong(fields[11]) + Long.parseLong(fields[12]);
            return ticks * 10L;
        } finally {
            reader.close();
        }
    }
}
