package com.ralnevan.insight.runtime;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.device.FilePaths;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The logs the app's processes leave: each process keeps its files in its own directory
 * (FilePaths.getProcessFile).
 */
public final class DebugLog {
    private DebugLog() {
    }

    public static final class ProcessEntry {
        public final String processName;

        ProcessEntry(String processName) {
            this.processName = processName;
        }
    }

    /**
     * The processes whose directory holds a file of the given kind, written no later than the
     * given time, by process name.
     */
    public static Map<String, ProcessEntry> getProcessMap(long time, String kind) {
        Map<String, ProcessEntry> map = new HashMap<>();
        File[] dirs = FilePaths.getProcessFile(ApmContext.getContext(), "").listFiles();
        if (dirs == null) {
            return map;
        }
        for (File dir : dirs) {
            File file = new File(dir, kind);
            if (dir.isDirectory() && file.exists() && file.lastModified() <= time) {
                map.put(dir.getName(), new ProcessEntry(dir.getName()));
            }
        }
        return map;
    }
}
