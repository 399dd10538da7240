package com.ralnevan.insight.runtime;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.FileResult;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The start time of each session (process run), so a crash found by a later run can be dated by
 * the run it happened in. The current session's time is known; older ones come from a file that
 * flush writes.
 */
public final class SessionTimes {
    private static Map<String, String> times;

    private SessionTimes() {
    }

    private static File getFile() {
        return new File(FilePaths.getFilesPath(ApmContext.getContext()), "insight_session_times.properties");
    }

    private static synchronized Map<String, String> load() {
        if (times == null) {
            Map<String, String> stored = getFile().exists() ? FileResult.readProperties(getFile()) : null;
            times = stored != null ? stored : new HashMap<String, String>();
            times.put(ApmContext.getCommonParams().a(), String.valueOf(ApmContext.getStartTime()));
        }
        return times;
    }

    /** The start time of the session the crash began in (at beginTime), or null when unknown. */
    public static String getTime(long beginTime, String sessionId) {
        return load().get(sessionId);
    }

    public static void flush() {
        FileResult.writeProperties(getFile(), load());
    }
}
