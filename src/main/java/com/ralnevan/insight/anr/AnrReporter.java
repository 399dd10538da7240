package com.ralnevan.insight.anr;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.ralnevan.insight.ApmContext;
import com.ralnevan.insight.CrashLogger;
import com.ralnevan.insight.CrashType;
import com.ralnevan.insight.ICrashCallback;
import com.ralnevan.insight.IStackCrashCallback;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.Npth;
import com.ralnevan.insight.crash.CrashReporter;
import com.ralnevan.insight.device.DateFormats;
import com.ralnevan.insight.device.DeviceInfo;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.FileResult;
import com.ralnevan.insight.device.MapUtils;
import com.ralnevan.insight.device.StackTraceUtils;
import com.ralnevan.insight.device.SystemMonitor;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.EntityConfig;
import com.ralnevan.insight.entity.Header;
import com.ralnevan.insight.entity.ReportSerializer;
import com.ralnevan.insight.marker.MarkerFile;
import com.ralnevan.insight.nativecrash.NativeCrashCollector;
import com.ralnevan.insight.nativecrash.NativeCrashReader;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.ralnevan.insight.runtime.ErrorReporter;
import com.ralnevan.insight.runtime.JsonUtils;
import com.ralnevan.insight.runtime.RuntimeInfo;
import com.ralnevan.insight.runtime.AppUptime;
import com.ralnevan.insight.runtime.RuntimeState;
import com.ralnevan.insight.runtime.RuntimeSwitch;
import com.ralnevan.insight.runtime.handler.CrashHandlerRegistry;
import com.ralnevan.insight.runtime.handler.MemoryInfo;
import com.common.decrypt_string;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds the capture state for one process. The snapshot fields below are written by
 * saveReport and read, then cleared, by processAnr, so a snapshot is consumed by at most one
 * report.
 */
public final class AnrReporter {
    private static volatile boolean enabled = true;
    private final Context context;
    /**
     * Used only in empty synchronized blocks, so entering it just waits until whatever thread
     * holds this monitor lets it go.
     */
    private final Object lock;
    /**
     * Wraps processAnr so that any Throwable is logged and reported here instead of escaping into
     * the thread that runs the task.
     */
    private final Runnable checkTask;
    /**
     * Built lazily by isIgnored on its first call; null means the patterns have not been loaded
     * yet, not that there are none.
     */
    private List<Pattern> filterPatterns;
    /**
     * Compiled on the first line that parseCounts actually splits, then reused for every later
     * thread block.
     */
    private Pattern splitPattern;
    /**
     * Lazily resolved path of the counter file that markAnrStart writes and loadAnrCount reads;
     * getAnrDir fills it.
     */
    private File anrDir;
    /**
     * Uptime in milliseconds of the latest markAnrStart, or -1 once saveReport has consumed it.
     */
    private long anrStartTime;
    /**
     * The start time that the last saveReport consumed. saveReport refreshes its snapshots only
     * while this differs from anrStartTime.
     */
    private long previousStartTime;
    private boolean noPriorCrash;
    /**
     * Set by markAnrStart and cleared by whichever of flushPending or processAnr sees it first.
     * Volatile, so a write on one thread is visible to a reader on another.
     */
    private volatile boolean pending;
    /**
     * Guards start and stop so repeated calls do nothing.
     */
    private volatile boolean running;
    /**
     * Wall-clock time of the last full snapshot, -1 before any. processAnr uses it as the report
     * time and the basis for the uptime bucket.
     */
    private long captureTime;
    /**
     * Trimmed name of the thread with the highest first count from parseCounts. blockedThreadName
     * and busiestThreadName track the second count and the sum in the same way, and all three fall
     * back to a fixed placeholder.
     */
    private String cpuThreadName;
    private String blockedThreadName;
    private String busiestThreadName;
    /**
     * Counts thread blocks whose stacks IoUtils.filterStack shortened during the current parse.
     */
    private int skippedCount;
    /**
     * Starts as a fixed tag and is replaced by element 0 of the ANR config array when isIgnored
     * loads that array; it is copied into the report extras.
     */
    private String processTag;
    /**
     * Last value read from the counter file. markAnrStart writes this plus one, so the count moves
     * by one per process launch, not per call.
     */
    private int anrCount;
    private boolean inBackground;

    /**
     * Wall-clock time of the last capture, seeded with the app start time by start. processAnr
     * compares it with 20 s and 2 s windows to reuse or drop a cached main-thread stack.
     */
    private long lastCheckTime;
    private File lastFile;
    private AnrWatcher watcher;
    /**
     * Main-thread stack object from parseTraces, or from AnrStateMonitor as a fallback; its
     * presence marks a cached capture.
     */
    private JSONObject anrInfo;
    /**
     * Raw trace lines after a capture, replaced by parseTraces with only the header lines that
     * come before the first thread when any other thread was found.
     */
    private JSONArray threadStacks;
    private JSONArray eventLogs;
    private JSONObject stateInfo;
    private JSONArray runtimeInfo;
    private JSONObject systemInfo;
    /**
     * Per-thread summary (count and entries) from the last parse that found other threads.
     * processAnr prefers it over a fresh thread dump, and processAnr does not clear it.
     */
    private JSONObject summaryInfo;

    /**
     * The -1 times mark "nothing captured yet". previousStartTime starts at 0 so that the first
     * saveReport, with anrStartTime still -1, sees them differ and takes a full snapshot.
     */
    public AnrReporter(Context context) {
        this.lastCheckTime = -1L;
        this.lastFile = null;
        this.noPriorCrash = true;
        this.cpuThreadName = decrypt_string.decrypt(new int[]{30309, 16, 11, 14, 11, 10, 18, 11});
        this.blockedThreadName = decrypt_string.decrypt(new int[]{30309, 16, 11, 14, 11, 10, 18, 11});
        this.busiestThreadName = decrypt_string.decrypt(new int[]{30309, 16, 11, 14, 11, 10, 18, 11});
        this.processTag = decrypt_string.decrypt(new int[]{31412, 218, 196, 192, 220, 235, 221, 218, 218, 209, 198, 235, 208, 209, 210, 213, 193, 216, 192});
        this.skippedCount = 0;
        this.captureTime = -1L;
        this.lock = new Object();
        this.anrStartTime = -1L;
        this.previousStartTime = 0L;
        // Runs processAnr and discards its boolean result; errors are reported under a fixed tag.
        this.checkTask = new Runnable() {
            @Override
            public final void run() {
                try {
                    AnrReporter.this.processAnr();
                } catch (Throwable t) {
                    CrashLogger.onError();
                    ErrorReporter.report(t, decrypt_string.decrypt(new int[]{23165, 51, 45, 41, 53, 34, 62, 60, 41, 62, 53}));
                }

            }
        };
        this.anrCount = 0;
        this.filterPatterns = null;
        this.splitPattern = null;
        this.anrDir = null;
        this.context = context;
    }

    /**
     * Maps a fraction to one of six fixed labels by range: at most 0, up to 0.1, up to 0.3, up to
     * 0.6, up to 0.9, above 0.9. For example, 0.25 falls in the third range and 1.2 in the last.
     */
    private static String toLevel(float percent) {
        if (percent <= 0.0F) {
            return decrypt_string.decrypt(new int[]{25156, 116, 97});
        } else if (percent <= 0.1F) {
            return decrypt_string.decrypt(new int[]{28154, 202, 223, 218, 215, 218, 203, 202, 223});
        } else if (percent <= 0.3F) {
            return decrypt_string.decrypt(new int[]{2702, 191, 190, 171, 174, 163, 174, 189, 190, 171});
        } else if (percent <= 0.6F) {
            return decrypt_string.decrypt(new int[]{45404, 111, 108, 121, 124, 113, 124, 106, 108, 121});
        } else {
            return percent <= 0.9F ? decrypt_string.decrypt(new int[]{1327, 25, 31, 10, 15, 2, 15, 22, 31, 10}) : decrypt_string.decrypt(new int[]{54401, 184, 177, 164, 161, 172, 161, 176, 177, 177, 164});
        }
    }

    /**
     * Gives the level of extreme as a share of fen. When fen is zero or negative it skips the
     * division and returns one of two fixed labels, chosen by whether extreme is positive.
     * Example: 30 and 120 give 0.25, the third level.
     */
    private static String toRatioLevel(float extreme, float fen) {
        if (fen > 0.0F) {
            return toLevel(extreme / fen);
        } else {
            return extreme > 0.0F ? decrypt_string.decrypt(new int[]{9695, 238, 239, 239, 250}) : decrypt_string.decrypt(new int[]{37532, 172, 185});
        }
    }

    /**
     * Builds one thread entry with its name and the filtered stack, and counts the block in
     * skippedCount when filtering dropped lines. On JSONException it returns null, which the
     * caller puts into the thread array as it is.
     */
    private JSONObject buildThreadJson(String name, JSONArray array) {
        JSONObject unique = new JSONObject();
        JSONArray stack = IoUtils.filterStack(array);
        int crash = stack.length();
        if (crash != array.length()) {
            ++this.skippedCount;
        }

        try {
            unique.put(decrypt_string.decrypt(new int[]{25945, 45, 49, 43, 60, 56, 61, 6, 55, 56, 52, 60}), name);
            unique.put(decrypt_string.decrypt(new int[]{900, 240, 236, 246, 225, 229, 224, 219, 247, 240, 229, 231, 239}), stack);
            return unique;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads the ANR state text line by line as a small state machine. State 0 looks for a prefixed
     * line and keeps its remainder as detail, state 1 classifies header lines into appTag, state 2
     * reads three load values, and state 3 reads per-process CPU rows into five maps. Any state of
     * 4 or more ends the scan, after which the results are written into dest. A malformed load
     * value throws NumberFormatException out of this method.
     */
    private void fillThreadStats(String stateText, JSONObject dest) throws JSONException {
        SystemClock.uptimeMillis();
        String[] lines = stateText.split(decrypt_string.decrypt(new int[]{47990, 124}));
        // Each load stays -1 unless a matching line has exactly three values.
        float[] loads = {-1.0F, -1.0F, -1.0F};
        HashMap<String, Float> totalMap = new HashMap<>();
        HashMap<String, Float> threadMap = new HashMap<>();
        HashMap<String, Float> appMap = new HashMap<>();
        HashMap<String, Float> waitMap = new HashMap<>();
        HashMap<String, Float> gcMap = new HashMap<>();
        int lineCount = lines.length;
        boolean gcFlag = false;
        // Default value for detail and appTag; also the value appTag falls back to when a header
        // line matches none of the known phrases.
        String classTag = decrypt_string.decrypt(new int[]{57503, 234, 241, 244, 241, 240, 232, 241});
        String appTag = classTag;
        String detail = classTag;
        int threadState = 0;
        // Suffix for each map's own usage entry, and also the title putCpuStats uses for the total
        // map.
        String usageKey = decrypt_string.decrypt(new int[]{37272, 236, 247, 236, 249, 244});

        for (int lineIndex = 0; lineIndex < lineCount; ++lineIndex) {
            String line = lines[lineIndex];
            // Blank lines are skipped without changing the state, so sections may be separated by
            // empty lines.
            if (TextUtils.isEmpty(line)) {
                continue;
            }
            String empty = decrypt_string.decrypt(new int[]{55473});
            switch (threadState) {
                case 0: {
                    String trimmed = line.trim();
                    String prefix = decrypt_string.decrypt(new int[]{50849, 213, 192, 198, 155});
                    // Only a line that begins with the prefix, after trimming, moves the scan on;
                    // every earlier line is ignored.
                    if (trimmed.startsWith(prefix)) {
                        detail = trimmed.replace(prefix, empty).trim();
                        threadState = 1;
                    }
                    break;
                }
                // Lines with either of two prefixes set headerKind to 0 or 1. Any other line can
                // only move the state to 10 when it holds a fixed phrase, which ends the whole
                // scan at the check below with appTag set to its own fixed value.
                case 1: {
                    line = line.trim();
                    String lower = line.toLowerCase();
                    int headerKind;
                    if (lower.startsWith(decrypt_string.decrypt(new int[]{11896, 11, 16, 23, 10, 12, 21, 11, 31}))) {
                        line.substring(line.indexOf(58));
                        headerKind = 0;
                    } else if (lower.startsWith(decrypt_string.decrypt(new int[]{38486, 36, 51, 55, 37, 57, 56, 108}))) {
                        line.substring(line.indexOf(58));
                        headerKind = 1;
                    } else {
                        if (lower.contains(decrypt_string.decrypt(new int[]{50186, 107, 122, 122, 108, 120, 111, 111, 112, 111}))) {
                            threadState = 10;
                            appTag = decrypt_string.decrypt(new int[]{60048, 209, 224, 224, 214, 226, 245, 245, 234, 245});
                        }
                        break;
                    }
                    // appTag is first set to a default phrase and then narrowed by whichever known
                    // phrase the lowercased line contains. The third test checks for that default
                    // phrase itself.
                    boolean contains = lower.contains(decrypt_string.decrypt(new int[]{25964, 5, 2, 28, 25, 24, 76, 8, 5, 31, 28, 13, 24, 15, 4}));
                    appTag = decrypt_string.decrypt(new int[]{30762, 79, 82, 79, 73, 95, 94, 67, 68, 77, 10, 89, 79, 88, 92, 67, 73, 79});
                    if (contains) {
                        appTag = decrypt_string.decrypt(new int[]{18210, 107, 76, 82, 87, 86, 2, 70, 75, 81, 82, 67, 86, 65, 74, 75, 76, 69, 2, 86, 75, 79, 71, 70, 2, 77, 87, 86});
                    } else if (lower.contains(decrypt_string.decrypt(new int[]{33052, 126, 110, 115, 125, 120, 127, 125, 111, 104, 60, 115, 122, 60, 117, 114, 104, 121, 114, 104}))) {
                        appTag = decrypt_string.decrypt(new int[]{41340, 62, 14, 19, 29, 24, 31, 29, 15, 8, 92, 19, 26, 92, 53, 18, 8, 25, 18, 8});
                    } else if (lower.contains(appTag)) {
                        // detail is replaced only while it still equals a fixed value: it becomes
                        // the text that starts 8 characters after a fixed marker.
                        if (decrypt_string.decrypt(new int[]{32993, 143, 148, 141, 141}).equalsIgnoreCase(detail)) {
                            detail = line.substring(line.indexOf(decrypt_string.decrypt(new int[]{39866, 201, 223, 200, 204, 211, 217, 223, 154})) + 8).trim();
                        }
                    } else if (lower.contains(decrypt_string.decrypt(new int[]{14369, 82, 68, 83, 87, 72, 66, 68, 15, 82, 85, 64, 83, 85, 71, 78, 83, 68, 70, 83, 78, 84, 79, 69}))) {
                        appTag = decrypt_string.decrypt(new int[]{62950, 136, 137, 146, 198, 133, 135, 138, 138, 198, 181, 131, 148, 144, 143, 133, 131, 200, 149, 146, 135, 148, 146, 160, 137, 148, 131, 129, 148, 137, 147, 136, 130});
                    } else {
                        appTag = classTag;
                    }
                    // Kind 1 moves to the load section and stops at this line. Kind 0 falls
                    // through, so the same line is also tested for the load prefix.
                    if (headerKind != 0) {
                        threadState = 2;
                        break;
                    }
                }
                // falls through: the same line is also checked for the load values
                case 2: {
                    String trimmed = line.trim();
                    String prefix = decrypt_string.decrypt(new int[]{8315, 55, 20, 26, 31, 65});
                    if (trimmed.startsWith(prefix)) {
                        // The state still moves to 3 when the value count is not three, so a short
                        // load line does not stall the scan.
                        String[] values = trimmed.replace(prefix, empty).trim().split(decrypt_string.decrypt(new int[]{48626, 221}));
                        if (3 == values.length) {
                            for (int valueIndex = 0; valueIndex < values.length; ++valueIndex) {
                                loads[valueIndex] = Float.valueOf(values[valueIndex]);
                            }
                        }
                        threadState = 3;
                    }
                    break;
                }
                case 3: {
                    // Splits a CPU row into columns; a row with fewer than two columns is skipped.
                    String[] parts = line.split(decrypt_string.decrypt(new int[]{61097, 245, 218}));
                    if (parts.length < 2) {
                        break;
                    }
                    // A row whose first two columns match two fixed words ends the scan once any
                    // map holds data; if it contains a fixed marker, gcFlag is also set.
                    if (decrypt_string.decrypt(new int[]{26310, 133, 150, 147}).equalsIgnoreCase(parts[0])
                            && decrypt_string.decrypt(new int[]{65352, 61, 59, 41, 47, 45}).equalsIgnoreCase(parts[1])) {
                        if (line.contains(decrypt_string.decrypt(new int[]{54661, 228, 226, 234}))) {
                            gcFlag = true;
                        }
                        if (!totalMap.isEmpty() || !threadMap.isEmpty() || !appMap.isEmpty() || !gcMap.isEmpty() || !waitMap.isEmpty()) {
                            threadState = 4;
                        }
                        break;
                    }
                    // Once all five maps hold data, no further rows are needed.
                    if (!totalMap.isEmpty() && !threadMap.isEmpty() && !appMap.isEmpty() && !gcMap.isEmpty() && !waitMap.isEmpty()) {
                        threadState = 4;
                        break;
                    }
                    HashMap<String, Float> map;
                    String keyPrefix = empty;
                    // The total map takes only the first row whose second column matches, and the
                    // thread, gc and wait maps each take only their first match. Every row naming
                    // this package goes to appMap, with its own key prefix so that rows do not
                    // overwrite each other.
                    if (totalMap.isEmpty() && parts[1].equalsIgnoreCase(decrypt_string.decrypt(new int[]{65491, 135, 156, 135, 146, 159, 233}))) {
                        map = totalMap;
                    } else if (line.contains(this.context.getPackageName())) {
                        for (int partIndex = 0; partIndex < parts.length; ++partIndex) {
                            if (parts[partIndex].contains(this.context.getPackageName())) {
                                // The prefix is the column text after the first '/' with its last
                                // character dropped, plus an underscore. For example,
                                // "1234/com.example.app:" gives "com.example.app_".
                                keyPrefix = parts[partIndex].substring(parts[partIndex].indexOf(47) + 1, parts[partIndex].length() - 1) + "_";
                            }
                        }
                        map = appMap;
                    } else if (threadMap.isEmpty() && line.contains(decrypt_string.decrypt(new int[]{27239, 20, 30, 20, 19, 2, 10, 56, 20, 2, 21, 17, 2, 21, 93}))) {
                        map = threadMap;
                    } else if (gcMap.isEmpty() && line.contains(decrypt_string.decrypt(new int[]{3594, 97, 121, 125, 107, 122, 110}))) {
                        map = gcMap;
                    } else if (waitMap.isEmpty() && line.contains(decrypt_string.decrypt(new int[]{49194, 78, 79, 82, 24, 69, 75, 94}))) {
                        map = waitMap;
                    } else {
                        map = null;
                    }
                    if (map == null) {
                        break;
                    }

                    // Finds the first column that holds the percent marker. If none does, column
                    // ends at parts.length, the read below throws, and the usage is stored as -1.
                    int column = 0;
                    String marker;
                    do {
                        marker = decrypt_string.decrypt(new int[]{25506, 135});
                        if (parts[column].contains(marker)) {
                            break;
                        }
                        ++column;
                    } while (column < parts.length);

                    try {
                        // Values for every map except the total are divided by the CPU count, so
                        // 80 on a 4-core device is stored as 20.
                        float usage = Float.valueOf(parts[column].replace(marker, empty));
                        if (map != totalMap) {
                            usage /= (float) DeviceInfo.getCpuCount();
                        }
                        map.put(keyPrefix + usageKey, usage);
                    } catch (Throwable t) {
                        map.put(keyPrefix + usageKey, -1.0F);
                    }

                    // Labels sit every third column after the usage column, and each label's value
                    // is the column just before it. With usage at column 0, labels are read at 3,
                    // 6 and 9 and their values at 2, 5 and 8.
                    column += 3;
                    int step = 0;
                    for (; column < parts.length; column += 3) {
                        String secondKey = decrypt_string.decrypt(new int[]{14831, 132, 138, 157, 129, 138, 131});
                        String firstKey = decrypt_string.decrypt(new int[]{21740, 153, 159, 137, 158});
                        String lastKey = decrypt_string.decrypt(new int[]{36873, 122, 102, 111, 125, 96, 123, 120});
                        String key = null;
                        // each column name is looked for in order; a missing one is skipped
                        switch (step) {
                            case 0:
                                if (firstKey.equalsIgnoreCase(parts[column])) {
                                    key = firstKey;
                                    step = 1;
                                    break;
                                }
                            case 1:
                                if (secondKey.equalsIgnoreCase(parts[column])) {
                                    key = secondKey;
                                    step = 2;
                                    break;
                                }
                            case 2:
                                if (decrypt_string.decrypt(new int[]{64748, 133, 131, 155, 141, 133, 152}).equalsIgnoreCase(parts[column])) {
                                    key = decrypt_string.decrypt(new int[]{33695, 246, 240, 232, 254, 246, 235});
                                    step = 3;
                                    break;
                                }
                            case 3:
                                if (decrypt_string.decrypt(new int[]{6424, 113, 106, 105}).equalsIgnoreCase(parts[column])) {
                                    key = decrypt_string.decrypt(new int[]{8440, 145, 138, 137});
                                    step = 4;
                                    break;
                                }
                            case 4:
                                if (lastKey.equalsIgnoreCase(parts[column])) {
                                    key = lastKey;
                                    step = 5;
                                    break;
                                }
                            case 5:
                                if (lastKey.equalsIgnoreCase(parts[column])) {
                                    key = lastKey;
                                    step = 6;
                                }
                                break;
                            default:
                                break;
                        }

                        if (key != null) {
                            try {
                                // A value that fails to parse is stored as -1 under the same key,
                                // so the key still shows up in the sums.
                                float value = Float.valueOf(parts[column - 1].replace(marker, empty));
                                String fullKey = keyPrefix + key;
                                if (map != totalMap) {
                                    value /= (float) DeviceInfo.getCpuCount();
                                }
                                map.put(fullKey, value);
                            } catch (Throwable t) {
                                map.put(keyPrefix + key, -1.0F);
                            }
                        }

                        if (step >= 6) {
                            break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // States 4 and 10 both end the line loop early.
            if (threadState >= 4) {
                break;
            }
        }

        // Writes detail, the gc flag and appTag, then the app and total summaries. The thread, gc
        // and wait maps are each summed and turned into a level; an empty map gets a fixed
        // fallback text instead.
        dest.put(decrypt_string.decrypt(new int[]{60403, 146, 157, 129, 172, 135, 146, 148}), detail);
        dest.put(decrypt_string.decrypt(new int[]{61974, 119, 120, 100, 73, 126, 119, 101, 73, 119, 113, 121}), String.valueOf(gcFlag));
        dest.put(decrypt_string.decrypt(new int[]{37059, 162, 173, 177, 156, 177, 166, 162, 176, 172, 173}), appTag);
        putCpuStats(appMap, dest, decrypt_string.decrypt(new int[]{24012, 173, 188, 188}));
        putCpuStats(totalMap, dest, usageKey);
        String v;
        if (threadMap.isEmpty()) {
            dest.put(decrypt_string.decrypt(new int[]{59157, 123, 101, 97, 125, 74, 116, 123, 103, 74, 102, 108, 102, 97, 112, 120, 102, 112, 103, 99, 112, 103, 74, 97, 122, 97, 116, 121}), decrypt_string.decrypt(new int[]{32574, 80, 81, 74, 30, 88, 81, 75, 80, 90}));
        } else {
            v = formatPercent(MapUtils.sumValues(threadMap).floatValue());
            dest.put(decrypt_string.decrypt(new int[]{59157, 123, 101, 97, 125, 74, 116, 123, 103, 74, 102, 108, 102, 97, 112, 120, 102, 112, 103, 99, 112, 103, 74, 97, 122, 97, 116, 121}), v);
        }

        if (gcMap.isEmpty()) {
            dest.put(decrypt_string.decrypt(new int[]{33560, 118, 104, 108, 112, 71, 121, 118, 106, 71, 115, 107, 111, 121, 104, 124, 71, 108, 119, 108, 121, 116}), decrypt_string.decrypt(new int[]{32574, 80, 81, 74, 30, 88, 81, 75, 80, 90}));
        } else {
            v = formatPercent(MapUtils.sumValues(gcMap).floatValue());
            dest.put(decrypt_string.decrypt(new int[]{33560, 118, 104, 108, 112, 71, 121, 118, 106, 71, 115, 107, 111, 121, 104, 124, 71, 108, 119, 108, 121, 116}), v);
        }

        if (waitMap.isEmpty()) {
            dest.put(decrypt_string.decrypt(new int[]{49141, 155, 133, 129, 157, 170, 148, 155, 135, 170, 145, 144, 141, 199, 154, 148, 129, 170, 129, 154, 129, 148, 153}), decrypt_string.decrypt(new int[]{32574, 80, 81, 74, 30, 88, 81, 75, 80, 90}));
        } else {
            v = formatPercent(MapUtils.sumValues(waitMap).floatValue());
            dest.put(decrypt_string.decrypt(new int[]{49141, 155, 133, 129, 157, 170, 148, 155, 135, 170, 145, 144, 141, 199, 154, 148, 129, 170, 129, 154, 129, 148, 153}), v);
        }

    }

    /**
     * Sums a map's entries into five parts by key suffix and writes their total as a level, then
     * writes two ratio levels: the second part and the third part, each over that total. An empty
     * map writes only a fallback text under the total key. Example: parts 20, 50 and 10 give a
     * total of 80, which becomes level 0.8 (fifth range); the ratios are 0.625 (fifth) and 0.125
     * (third).
     */
    private static void putCpuStats(HashMap<String, Float> cpuMap, JSONObject dest, String title) throws JSONException {
        // Every key starts with a fixed prefix plus the title, so the app summary and the total
        // summary land under different keys.
        String prefix = decrypt_string.decrypt(new int[]{52607, 17, 15, 11, 23, 32, 30, 17, 13, 32}).concat(String.valueOf(title));
        String key;
        String value;
        if (cpuMap.isEmpty()) {
            key = prefix + decrypt_string.decrypt(new int[]{5598, 129, 170, 177, 170, 191, 178});
            value = decrypt_string.decrypt(new int[]{3747, 205, 204, 215, 131, 197, 204, 214, 205, 199});
        } else {
            float firstPart = 0.0F;
            float secondPart = 0.0F;
            float thirdPart = 0.0F;
            float fourthPart = 0.0F;
            float fifthPart = 0.0F;

            for (Map.Entry<String, Float> item : cpuMap.entrySet()) {
                String itemKey = item.getKey();
                if (itemKey.endsWith(decrypt_string.decrypt(new int[]{52222, 139, 141, 155, 140}))) {
                    firstPart += item.getValue();
                } else if (itemKey.endsWith(decrypt_string.decrypt(new int[]{13034, 129, 143, 152, 132, 143, 134}))) {
                    secondPart += item.getValue();
                } else if (itemKey.endsWith(decrypt_string.decrypt(new int[]{17278, 23, 17, 9, 31, 23, 10}))) {
                    thirdPart += item.getValue();
                } else if (itemKey.endsWith(decrypt_string.decrypt(new int[]{31988, 157, 134, 133}))) {
                    fourthPart += item.getValue();
                } else if (itemKey.endsWith(decrypt_string.decrypt(new int[]{46645, 70, 90, 83, 65, 92, 71, 68}))) {
                    fifthPart += item.getValue();
                }
            }

            // A total of zero is passed on to toRatioLevel, which avoids dividing by it.
            float out = firstPart + secondPart + thirdPart + fourthPart + fifthPart;
            dest.put(prefix + decrypt_string.decrypt(new int[]{5598, 129, 170, 177, 170, 191, 178}), formatPercent(out));
            String ratioKey = prefix + decrypt_string.decrypt(new int[]{23238, 153, 173, 163, 180, 168, 163, 170, 153, 179, 181, 163, 180, 153, 180, 167, 178, 175, 169});
            String ratio = toRatioLevel(secondPart, out);
            dest.put(ratioKey, ratio);
            key = prefix + decrypt_string.decrypt(new int[]{20041, 22, 32, 38, 62, 40, 32, 61, 22, 60, 58, 44, 59, 22, 59, 40, 61, 32, 38});
            value = toRatioLevel(thirdPart, out);
        }

        dest.put(key, value);
    }

    /**
     * Walks the dumped trace lines. Header lines go to requireStacks until a line starts with one
     * of three prefixes; after that, any line holding a fixed marker starts a new thread block. A
     * block closes at a blank line or at the next marker line. The first block with a fixed name
     * becomes anrInfo; every other block becomes a thread entry and competes for the three thread
     * names. A null input leaves every field untouched.
     */
    private void parseTraces(JSONArray traces) {
        if (traces != null) {
            this.anrInfo = null;
            this.summaryInfo = null;
            this.skippedCount = 0;
            JSONArray threadsArray = new JSONArray();
            JSONArray requireStacks = new JSONArray();
            JSONArray currentArray = new JSONArray();
            String currentName = null;
            // The three names are reset to a placeholder, which stays when no thread has a
            // positive count.
            this.cpuThreadName = decrypt_string.decrypt(new int[]{40479, 106, 113, 116, 113, 112, 104, 113});
            this.blockedThreadName = decrypt_string.decrypt(new int[]{40479, 106, 113, 116, 113, 112, 104, 113});
            this.busiestThreadName = decrypt_string.decrypt(new int[]{40479, 106, 113, 116, 113, 112, 104, 113});
            int maxC = 0;
            int maxB = 0;
            int maxT = 0;
            int state = 0;

            for (int i = 0; i < traces.length(); ++i) {
                String line = traces.optString(i);
                if (TextUtils.isEmpty(line)) {
                    // A blank line closes the current block only when it has both lines and a
                    // name.
                    if (currentArray.length() > 0 && !TextUtils.isEmpty(currentName)) {
                        if (this.anrInfo == null && decrypt_string.decrypt(new int[]{49929, 100, 104, 96, 103}).equals(currentName)) {
                            this.anrInfo = this.buildStackText(currentArray);
                        } else {
                            threadsArray.put(this.buildThreadJson(currentName, currentArray));
                        }

                        String trimmedName = currentName;

                        try {
                            if (!decrypt_string.decrypt(new int[]{49929, 100, 104, 96, 103}).equals(currentName)) {
                                // Names are cut at the first '('. When there is none, substring
                                // throws and the full name is kept.
                                trimmedName = currentName.substring(0, currentName.indexOf(40)).trim();
                            }
                        } catch (Throwable ignored) {
                        }

                        // Threads matched by the ignore patterns are still listed but never chosen
                        // as the busiest.
                        if (!this.isIgnored(trimmedName)) {
                            int[] sample = null;

                            try {
                                sample = this.parseCounts(currentArray);
                            } catch (IllegalArgumentException e) {
                                CrashLogger.onError();
                                ErrorReporter.report(e, decrypt_string.decrypt(new int[]{4742, 200, 214, 210, 206, 217, 197, 199, 210, 197, 206}));
                            } catch (Throwable ignored) {
                            }

                            // A strict greater-than keeps the first thread on a tie, and a count
                            // of zero never replaces the placeholder.
                            if (sample != null) {
                                if (sample[0] > maxC) {
                                    maxC = sample[0];
                                    this.cpuThreadName = trimmedName;
                                }

                                if (sample[1] > maxB) {
                                    maxB = sample[1];
                                    this.blockedThreadName = trimmedName;
                                }

                                if (sample[2] > maxT) {
                                    maxT = sample[2];
                                    this.busiestThreadName = trimmedName;
                                }
                            }
                        }
                    }

                    if (currentArray.length() > 0) {
                        currentArray = new JSONArray();
                    }

                    currentName = null;
                } else if (state == 0) {
                    // The line that ends the header section is itself stored as a header line.
                    if (line.startsWith(decrypt_string.decrypt(new int[]{61510, 2, 7, 10, 16, 15, 13, 102, 18, 14, 20, 3, 7, 2, 21})) || line.startsWith(decrypt_string.decrypt(new int[]{62103, 228, 226, 228, 231, 242, 249, 243})) || line.startsWith(decrypt_string.decrypt(new int[]{58125, 47}))) {
                        state = 1;
                    }

                    requireStacks.put(line);
                } else if (state == 1) {
                    if (line.contains(decrypt_string.decrypt(new int[]{55707, 187, 235, 233, 242, 244, 166}))) {
                        if (currentArray.length() > 0 && !TextUtils.isEmpty(currentName)) {
                            if (this.anrInfo == null && decrypt_string.decrypt(new int[]{49929, 100, 104, 96, 103}).equals(currentName)) {
                                this.anrInfo = this.buildStackText(currentArray);
                            } else {
                                threadsArray.put(this.buildThreadJson(currentName, currentArray));
                            }

                            String trimmedName = currentName;

                            try {
                                if (!decrypt_string.decrypt(new int[]{49929, 100, 104, 96, 103}).equals(currentName)) {
                                    trimmedName = currentName.substring(0, currentName.indexOf(40)).trim();
                                }
                            } catch (Throwable ignored) {
                            }

                            if (!this.isIgnored(trimmedName)) {
                                int[] sample = null;

                                try {
                                    sample = this.parseCounts(currentArray);
                                } catch (IllegalArgumentException e) {
                                    CrashLogger.onError();
                                    ErrorReporter.report(e, decrypt_string.decrypt(new int[]{4742, 200, 214, 210, 206, 217, 197, 199, 210, 197, 206}));
                                } catch (Throwable ignored) {
                                }

                                if (sample != null) {
                                    if (sample[0] > maxC) {
                                        maxC = sample[0];
                                        this.cpuThreadName = trimmedName;
                                    }

                                    if (sample[1] > maxB) {
                                        maxB = sample[1];
                                        this.blockedThreadName = trimmedName;
                                    }

                                    if (sample[2] > maxT) {
                                        maxT = sample[2];
                                        this.busiestThreadName = trimmedName;
                                    }
                                }
                            }
                        }

                        // The name is the text between the quote at index 0 and the next quote.
                        // Other threads then get a fixed separator, the rest of the line after the
                        // closing quote, and a fixed closing appended.
                        currentName = line.substring(1, line.indexOf(34, 1));
                        if (!decrypt_string.decrypt(new int[]{49929, 100, 104, 96, 103}).equals(currentName)) {
                            currentName = currentName + decrypt_string.decrypt(new int[]{32463, 239, 239, 231}) + line.substring(line.indexOf(34, 2) + 1) + decrypt_string.decrypt(new int[]{4604, 220, 213});
                        }

                        if (currentArray.length() > 0) {
                            currentArray = new JSONArray();
                        }

                        currentArray.put(line);
                    } else if (!TextUtils.isEmpty(currentName)) {
                        currentArray.put(line);
                    } else {
                        requireStacks.put(line);
                    }
                }
            }

            // Only when at least one other thread was found are threadStacks replaced by the
            // header lines and summaryInfo rebuilt. Otherwise the caller's raw lines stay in
            // threadStacks, and summaryInfo remains null because it was cleared above.
            if (threadsArray.length() > 0) {
                this.threadStacks = requireStacks;

                try {
                    this.summaryInfo = new JSONObject();
                    this.summaryInfo.put(decrypt_string.decrypt(new int[]{48955, 79, 83, 73, 94, 90, 95, 100, 90, 87, 87, 100, 88, 84, 78, 85, 79}), threadsArray.length());
                    this.summaryInfo.put(decrypt_string.decrypt(new int[]{41788, 72, 84, 78, 89, 93, 88, 99, 79, 72, 93, 95, 87, 79}), threadsArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Takes the capture that markAnrStart asked for before processAnr reads any cached state. It
     * returns false in every case.
     */
    private boolean flushPending(long uptimeMillis) {
        if (this.pending) {
            this.pending = false;
            this.saveReport(uptimeMillis);
        }

        return false;
    }

    /**
     * On the first call, loads patterns from the ANR config: element 0 becomes processTag and the
     * remaining elements are compiled, skipping any that fail to compile. Four built-in patterns
     * are used only when no config array exists. A match must cover the whole name.
     */
    private boolean isIgnored(String processName) {
        if (this.filterPatterns == null) {
            JSONArray whiteListSettings = RuntimeInfo.getAnrConfig();
            if (whiteListSettings != null) {
                this.filterPatterns = new LinkedList<>();
                this.processTag = whiteListSettings.optString(0);

                // A config array with a single element leaves the list empty, so no thread is
                // ignored.
                for (int i = 1; i < whiteListSettings.length(); ++i) {
                    try {
                        this.filterPatterns.add(Pattern.compile(whiteListSettings.optString(i)));
                    } catch (Throwable ignored) {
                    }
                }
            }

            if (this.filterPatterns == null) {
                this.filterPatterns = new LinkedList<>();
                this.filterPatterns.add(Pattern.compile(decrypt_string.decrypt(new int[]{11748, 186, 137, 133, 141, 138, 192})));
                this.filterPatterns.add(Pattern.compile(decrypt_string.decrypt(new int[]{17191, 121, 67, 66, 65, 70, 82, 75, 83, 120, 73, 87, 83, 79, 120, 83, 79, 85, 66, 70, 67, 3})));
                this.filterPatterns.add(Pattern.compile(decrypt_string.decrypt(new int[]{61314, 220, 208, 231, 236, 230, 231, 240, 214, 234, 240, 231, 227, 230, 166})));
                this.filterPatterns.add(Pattern.compile(decrypt_string.decrypt(new int[]{4261, 251, 239, 204, 209, 133, 209, 205, 215, 192, 196, 193, 133, 213, 202, 202, 201, 133, 210, 202, 215, 206, 192, 215, 133, 209, 205, 215, 192, 196, 193, 139, 143, 129})));
            }
        }

        for (Pattern pattern : this.filterPatterns) {
            if (pattern.matcher(processName).matches()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Treats the value as a percentage, so 45 becomes 0.45 and falls in the fourth level.
     */
    private static String formatPercent(float value) {
        float percent = value / 100.0F;
        return toLevel(percent);
    }

    /**
     * Writes a timestamp line into a per-process trace file, has the native layer dump traces into
     * it, then reads the file back as lines and parses them. The two branches differ in whether
     * the runtime, event, state and memory snapshots are refreshed first, in the file-name prefix,
     * and in the final flush.
     */
    private void saveReport(long uptimeMillis) {
        // The snapshots are refreshed only when this start time has not already been consumed.
        if (this.previousStartTime != this.anrStartTime) {
            try {
                this.captureTime = System.currentTimeMillis();
                this.runtimeInfo = EventCollector.getInstance().getHistory();
                this.eventLogs = EventUtils.collectEvents(uptimeMillis);
                this.stateInfo = EventCollector.getInstance().snapshot(uptimeMillis).toJson();
                this.systemInfo = new JSONObject();
                SystemMonitor.collectMemory(this.context, this.systemInfo);
                this.inBackground = this.isBackground();
                this.noPriorCrash = !Npth.hasCrash();
            } catch (Throwable ignored) {
            }

            try {
                // Set before the dump runs, so the 20 s reuse window in processAnr counts from the
                // snapshot time even when the dump then fails.
                this.lastCheckTime = this.captureTime;
                String dirName = FilePaths.getProcessTag();
                File outDir = FilePaths.getTraceFile(this.context);
                File traceFile = new File(outDir, dirName);
                File logFile = new File(traceFile, decrypt_string.decrypt(new int[]{29144, 172, 170, 185, 187, 189, 135}) + SystemMonitor.getProcessName(this.context).replace(':', '_') + decrypt_string.decrypt(new int[]{23216, 158, 196, 200, 196}));
                // The parent directory is created first so the timestamp write does not fail on a
                // fresh install.
                logFile.getParentFile().mkdirs();
                FileResult.writeText(logFile, DateFormats.getFormat().format(new Date(System.currentTimeMillis())) + decrypt_string.decrypt(new int[]{50855, 173}), false);
                IoUtils.a(decrypt_string.decrypt(new int[]{41346, 227, 236, 240, 221, 246, 240, 227, 225, 231}), dirName);
                NativeImpl.dumpTraces(logFile.getAbsolutePath());

                try {
                    // threadStacks holds the raw lines before parsing, so they remain available if
                    // parseTraces finds no other thread.
                    this.parseTraces(this.threadStacks = FileResult.readJsonLinesFromPath(logFile.getAbsolutePath()));
                } catch (IOException ignored) {
                } catch (Throwable t) {
                    CrashLogger.onError();
                    ErrorReporter.report(t, decrypt_string.decrypt(new int[]{19224, 86, 72, 76, 80, 71, 91, 89, 76, 91, 80}));
                }

                // When the dump gives no main-thread block, AnrStateMonitor builds one, so anrInfo
                // is usually set after a capture.
                if (this.anrInfo == null) {
                    this.anrInfo = AnrStateMonitor.buildMainThreadStackJson();
                }
            } catch (Throwable t) {
                CrashLogger.onError();
                ErrorReporter.report(t, decrypt_string.decrypt(new int[]{19224, 86, 72, 76, 80, 71, 91, 89, 76, 91, 80}));
            }

            IoUtils.flush();
        } else {
            try {
                // Reuses the earlier captureTime, so this branch does not move the reuse window
                // forward.
                this.lastCheckTime = this.captureTime;
                String dirName = FilePaths.getProcessTag();
                File outDir = FilePaths.getTraceFile(this.context);
                File traceFile = new File(outDir, dirName);
                File logFile = new File(traceFile, decrypt_string.decrypt(new int[]{42202, 174, 168, 187, 185, 191}) + SystemMonitor.getProcessName(this.context).replace(':', '_') + decrypt_string.decrypt(new int[]{23216, 158, 196, 200, 196}));
                logFile.getParentFile().mkdirs();
                FileResult.writeText(logFile, DateFormats.getFormat().format(new Date(System.currentTimeMillis())) + decrypt_string.decrypt(new int[]{50855, 173}), false);
                IoUtils.a(decrypt_string.decrypt(new int[]{41346, 227, 236, 240, 221, 246, 240, 227, 225, 231}), dirName);
                NativeImpl.dumpTraces(logFile.getAbsolutePath());

                try {
                    this.parseTraces(this.threadStacks = FileResult.readJsonLinesFromPath(logFile.getAbsolutePath()));
                } catch (IOException ignored) {
                } catch (Throwable t) {
                    CrashLogger.onError();
                    ErrorReporter.report(t, decrypt_string.decrypt(new int[]{19224, 86, 72, 76, 80, 71, 91, 89, 76, 91, 80}));
                }

                if (this.anrInfo == null) {
                    this.anrInfo = AnrStateMonitor.buildMainThreadStackJson();
                }
            } catch (Throwable t) {
                CrashLogger.onError();
                ErrorReporter.report(t, decrypt_string.decrypt(new int[]{19224, 86, 72, 76, 80, 71, 91, 89, 76, 91, 80}));
            }
        }

        // Marks the start time as consumed. A consumed -1 is stored as -2 so it never equals the
        // -1 that anrStartTime is reset to, which keeps the next save refreshing snapshots.
        this.previousStartTime = this.anrStartTime;
        this.anrStartTime = -1L;
        if (this.previousStartTime == -1L) {
            this.previousStartTime = -2L;
        }

    }

    /**
     * Gives every registered callback the ANR; callbacks that accept stacks also get the parsed
     * stack lines. A failing callback is reported and does not stop the rest.
     */
    private static void notifyCallbacks(String anrJson, JSONArray stackLines) {
        for (ICrashCallback callback : RuntimeSwitch.getInstance().getCrashCallbacks()) {
            try {
                if (callback instanceof IStackCrashCallback) {
                    ((IStackCrashCallback) callback).onCrashWithStack(CrashType.ANR, anrJson, null, stackLines);
                } else {
                    callback.onCrash(CrashType.ANR, anrJson, null);
                }
            } catch (Throwable t) {
                CrashLogger.onError();
                ErrorReporter.report(t, decrypt_string.decrypt(new int[]{63587, 45, 51, 55, 43, 60, 32, 34, 55, 32, 43}));
            }
        }

    }

    /**
     * Finds the first line that holds a fixed marker after its start (index above 0), splits the
     * text from the marker with splitPattern, and decodes fields 1 and 2 with Integer.decode,
     * which also accepts hex and octal forms. It returns {a, b, a + b}, for example {12, 5, 17},
     * or null when no line matches.
     */
    private int[] parseCounts(JSONArray stackArray) throws IllegalArgumentException {
        int[] counts = null;

        for (int i = 0; i < stackArray.length() && counts == null; ++i) {
            String line = stackArray.optString(i);
            int index = line != null && !line.isEmpty() ? line.indexOf(decrypt_string.decrypt(new int[]{55604, 65, 64, 89, 9})) : -1;
            if (index > 0) {
                if (this.splitPattern == null) {
                    this.splitPattern = Pattern.compile(decrypt_string.decrypt(new int[]{10273, 122, 127, 17, 12, 24, 124, 10}));
                }

                String[] split = this.splitPattern.split(line.substring(index));
                // A matching line that splits into fewer than two fields stops the scan, and the
                // method returns null.
                if (split != null && split.length >= 2) {
                    try {
                        int c = Integer.decode(split[1]);
                        index = Integer.decode(split[2]);
                        counts = new int[]{c, index, c + index};
                    } catch (Throwable e) {
                        // Any failure while decoding the fields is turned into
                        // IllegalArgumentException carrying the line, which parseTraces reports.
                        throw new IllegalArgumentException(decrypt_string.decrypt(new int[]{53607, 34, 21, 21, 71, 20, 19, 6, 4, 12, 71, 11, 14, 9, 2, 93, 71}) + line);
                    }
                } else {
                    break;
                }
            }
        }

        return counts;
    }

    /**
     * Joins the filtered main-thread lines into one newline-terminated string under a fixed key,
     * next to a fixed flag set to 1. Like buildThreadJson, it counts the block in skippedCount
     * when filtering dropped lines.
     */
    private JSONObject buildStackText(JSONArray stackArray) {
        JSONObject unique = new JSONObject();
        JSONArray stack = IoUtils.filterStack(stackArray);
        int crash = stack.length();
        if (crash != stackArray.length()) {
            ++this.skippedCount;
        }

        try {
            unique.put(decrypt_string.decrypt(new int[]{8899, 183, 171, 177, 166, 162, 167, 156, 173, 182, 174, 161, 166, 177}), 1);
            StringBuilder stackBuilder = new StringBuilder();

            for (int i = 0; i < stack.length(); ++i) {
                stackBuilder.append(stack.getString(i));
                stackBuilder.append('\n');
            }

            unique.put(decrypt_string.decrypt(new int[]{13442, 239, 227, 235, 236, 209, 246, 227, 225, 233, 196, 240, 237, 239, 214, 240, 227, 225, 231}), stackBuilder.toString());
            return unique;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A process that is not in the foreground counts as background only if MemoryInfo reports a
     * duration above 2000 ms. With 1500 ms the result is false.
     */
    private boolean isBackground() {
        boolean notForeground = !SystemMonitor.isForegroundProcess(this.context);
        return notForeground && MemoryInfo.getInstance().getDuration() <= 2000L ? false : notForeground;
    }

    /**
     * The path is under the app's files directory. Its name is a fixed prefix plus the process
     * name, with one fixed pattern replaced so the name is usable as a file name.
     */
    private File getAnrDir() {
        if (this.anrDir == null) {
            File rDir = this.context.getFilesDir();
            this.anrDir = new File(rDir, decrypt_string.decrypt(new int[]{57736, 224, 233, 251, 215, 233, 230, 250, 215, 251, 225, 239, 230, 233, 228, 215}) + SystemMonitor.getProcessName(this.context).replaceAll(decrypt_string.decrypt(new int[]{24698, 64}), decrypt_string.decrypt(new int[]{17789, 34})));
        }

        return this.anrDir;
    }

    /**
     * Seeds lastCheckTime with the app start time, so the first 20 s window in processAnr counts
     * from launch.
     */
    public final void start() {
        if (!this.running) {
            this.watcher = new AnrWatcher(this);
            this.lastCheckTime = ApmContext.getAppStartTime();
            this.running = true;
        }
    }

    /**
     * The watcher is dropped even when stopping it did nothing, and a later start creates a new
     * one.
     */
    public final void stop() {
        if (this.running) {
            this.running = false;
            if (this.watcher != null) {
                this.watcher.stop();
            }

            this.watcher = null;
        }
    }

    public final void refresh() {
        if (this.watcher != null) {
            this.watcher.refresh();
        }

    }

    /**
     * Runs the check on the caller's thread once no other thread holds the lock.
     */
    public final void runNow() {
        // waits until no other thread holds the lock, then runs without it
        synchronized (this.lock) {
        }
        this.checkTask.run();
    }

    /**
     * When the native library is loaded, writes the stored count plus one to the counter file
     * before anything else, so a process that dies here still leaves the raised count for
     * loadAnrCount. It then records the start uptime and asks for a capture.
     */
    public final void markAnrStart() {
        if (NativeImpl.isLoaded()) {
            try {
                FileResult.writeText(this.getAnrDir(), String.valueOf(this.anrCount + 1), false);
            } catch (Throwable t) {
                CrashLogger.onError();
                ErrorReporter.report(t, decrypt_string.decrypt(new int[]{61731, 109, 115, 119, 107, 124, 96, 98, 119, 96, 107}));
            }
        }

        this.anrStartTime = SystemClock.uptimeMillis();
        this.pending = true;
    }

    /**
     * A count of two or more turns native ANR dumping off and anything lower turns it on. Example:
     * a file holding "2" turns it off.
     */
    public final void loadAnrCount() {
        File anrDir = this.getAnrDir();

        try {
            String path = anrDir.getAbsolutePath();
            this.anrCount = Integer.decode(FileResult.readTextFromPath(path, decrypt_string.decrypt(new int[]{55301, 15})));
            if (this.anrCount >= 2) {
                NativeImpl.setAnrDumpEnabled(false);
            } else {
                NativeImpl.setAnrDumpEnabled(true);
            }
        } catch (IOException e) {
            NativeImpl.setAnrDumpEnabled(true);
        } catch (Throwable t) {
            FileResult.deleteRecursive(anrDir);
        }

    }

    /**
     * Returns true when the state text was non-empty and a report was attempted, and false when
     * there was nothing to report.
     */
    final boolean processAnr() {
        boolean active = RuntimeState.getInstance().isActive();
        long now = SystemClock.uptimeMillis();
        // A pending capture is taken before the state is read, so the cache checked below belongs
        // to the latest start.
        this.flushPending(now);
        String anrLog = AnrStateMonitor.collectAnrState(this.context);
        long time = System.currentTimeMillis();
        String refreshLog = decrypt_string.decrypt(new int[]{60346, 212, 213, 200, 215, 219, 214});
        TextUtils.isEmpty(anrLog);
        boolean report;
        String cpuName;
        String blockedName;
        String busiestName;
        JSONArray stacks;
        JSONArray runtimeEvents;
        JSONArray events;
        JSONObject anrJson;
        JSONObject state;
        boolean background;
        JSONObject systemState;
        // A non-empty state text from AnrStateMonitor is the only path that builds a report.
        if (!TextUtils.isEmpty(anrLog)) {
            // waits until no other thread holds the lock
            synchronized (this.lock) {
            }
            // A main-thread stack captured within the last 20 s is reused under one fixed label.
            // Otherwise a new capture is taken, labelled differently when markAnrStart set pending
            // after flushPending ran.
            if (this.anrInfo != null && System.currentTimeMillis() - this.lastCheckTime <= 20000L) {
                refreshLog = decrypt_string.decrypt(new int[]{49892, 144, 150, 133, 135, 129, 187, 136, 133, 151, 144});
            } else {
                if (this.pending) {
                    this.pending = false;
                    refreshLog = decrypt_string.decrypt(new int[]{54243, 151, 145, 130, 128, 134, 188, 130, 133, 151, 134, 145});
                }

                this.saveReport(now);
            }

            // The cached snapshot is moved into locals and the fields are cleared, so the next ANR
            // cannot report this data again.
            anrJson = this.anrInfo;
            cpuName = this.cpuThreadName;
            blockedName = this.blockedThreadName;
            busiestName = this.busiestThreadName;
            stacks = this.threadStacks;
            runtimeEvents = this.runtimeInfo;
            events = this.eventLogs;
            systemState = this.systemInfo;
            state = this.stateInfo;
            background = this.inBackground;
            time = this.captureTime;
            this.anrInfo = null;
            this.threadStacks = null;
            this.eventLogs = null;
            this.stateInfo = null;
            this.runtimeInfo = null;
            this.cpuThreadName = decrypt_string.decrypt(new int[]{48342, 163, 184, 189, 184, 185, 161, 184});
            this.blockedThreadName = decrypt_string.decrypt(new int[]{40475, 110, 117, 112, 117, 116, 108, 117});
            this.busiestThreadName = decrypt_string.decrypt(new int[]{49639, 146, 137, 140, 137, 136, 144, 137});
            this.skippedCount = 0;
            report = true;
        } else {
            // Placeholder values for the no-report path; none of them are reported, because that
            // path returns below.
            blockedName = decrypt_string.decrypt(new int[]{59769, 12, 23, 18, 23, 22, 14, 23});
            busiestName = decrypt_string.decrypt(new int[]{43642, 15, 20, 17, 20, 21, 13, 20});
            refreshLog = decrypt_string.decrypt(new int[]{4277, 219, 218, 199, 216, 212, 217});
            cpuName = decrypt_string.decrypt(new int[]{12322, 87, 76, 73, 76, 77, 85, 76});
            events = null;
            stacks = null;
            runtimeEvents = null;
            state = null;
            report = false;
            systemState = null;
            anrJson = null;
            background = false;
        }

        if (TextUtils.isEmpty(anrLog)) {
            // Without a current ANR, a cache older than 20 s is dropped. A cache between 2 s and
            // 20 s old is kept, and when the native library is loaded the counter file is deleted.
            // Example: a 5 s old cache deletes the file, and a 25 s old one clears the cache.
            if (this.anrInfo != null && System.currentTimeMillis() - this.lastCheckTime > 20000L) {
                this.anrInfo = null;
                this.threadStacks = null;
                this.eventLogs = null;
                this.stateInfo = null;
                this.runtimeInfo = null;
                this.cpuThreadName = decrypt_string.decrypt(new int[]{63724, 153, 130, 135, 130, 131, 155, 130});
                this.blockedThreadName = decrypt_string.decrypt(new int[]{36256, 213, 206, 203, 206, 207, 215, 206});
                this.busiestThreadName = decrypt_string.decrypt(new int[]{53283, 86, 77, 72, 77, 76, 84, 77});
                this.skippedCount = 0;
                this.lastFile = null;
                return false;
            }
            if (this.anrInfo != null && System.currentTimeMillis() - this.lastCheckTime > 2000L) {
                if (NativeImpl.isLoaded()) {
                    FileResult.deleteRecursive(this.getAnrDir());
                }
                return false;
            }
            return false;
        }

        // Without a cached main stack, any missing snapshots are collected first. If that
        // collection fails, no fallback stack is built, nothing is sent, and the method still
        // returns true.
        if (anrJson == null) {
            boolean collected = true;
            if (events == null) {
                try {
                    runtimeEvents = EventCollector.getInstance().getHistory();
                    events = EventUtils.collectEvents(now);
                    state = EventCollector.getInstance().snapshot(now).toJson();
                    systemState = new JSONObject();
                    SystemMonitor.collectMemory(this.context, systemState);
                } catch (Throwable t) {
                    collected = false;
                }
            }

            if (collected) {
                try {
                    anrJson = AnrStateMonitor.buildMainThreadStackJson();
                } catch (Throwable ignored) {
                }
            }
        }

        // An empty stack object is treated like a missing one: no report is built.
        if (anrJson != null && anrJson.length() > 0) {
            try {
                anrJson.put(decrypt_string.decrypt(new int[]{4722, 2, 27, 22}), android.os.Process.myPid());
                anrJson.put(decrypt_string.decrypt(new int[]{48952, 72, 89, 91, 83, 89, 95, 93}), this.context.getPackageName());
                anrJson.put(decrypt_string.decrypt(new int[]{40467, 122, 96, 76, 97, 118, 126, 124, 103, 118, 76, 99, 97, 124, 112, 118, 96, 96}), 0);
                anrJson.put(decrypt_string.decrypt(new int[]{37765, 236, 246, 218, 235, 224, 242, 218, 246, 241, 228, 230, 238}), 10);
                // The main-thread data is stored as JSON text, next to the state label, runtime
                // history, state snapshot, events, the send time and the capture time.
                CrashEntity anrReport = new CrashEntity(new JSONObject());
                anrReport.put(decrypt_string.decrypt(new int[]{12281, 157, 152, 141, 152}), anrJson.toString());
                anrReport.put(decrypt_string.decrypt(new int[]{78, 39, 61, 17, 47, 32, 60}), 1);
                anrReport.put(decrypt_string.decrypt(new int[]{45150, 63, 48, 44, 10, 39, 46, 59}), refreshLog);
                anrReport.put(decrypt_string.decrypt(new int[]{14617, 113, 112, 106, 109, 118, 107, 96, 70, 116, 124, 106, 106, 120, 126, 124}), runtimeEvents);
                anrReport.put(decrypt_string.decrypt(new int[]{28374, 181, 163, 164, 164, 179, 184, 162, 137, 187, 179, 165, 165, 183, 177, 179}), state);
                anrReport.put(decrypt_string.decrypt(new int[]{63700, 164, 177, 186, 176, 189, 186, 179, 139, 185, 177, 167, 167, 181, 179, 177, 167}), events);
                anrReport.put(decrypt_string.decrypt(new int[]{37276, 253, 242, 238, 195, 232, 245, 241, 249}), System.currentTimeMillis());
                anrReport.put(decrypt_string.decrypt(new int[]{22043, 120, 105, 122, 104, 115, 68, 111, 114, 118, 126}), time);
                MarkerFile.createMarkerFile();
                anrReport.c(systemState);
                anrReport.put(decrypt_string.decrypt(new int[]{32878, 15, 0, 28, 49, 7, 0, 8, 1}), anrLog);
                // Trace lines are attached only when a capture produced them.
                if (stacks != null) {
                    anrReport.put(decrypt_string.decrypt(new int[]{49791, 27, 10, 18, 15, 32, 11, 13, 30, 28, 26}), stacks);
                }

                JSONObject threadStats;
                // The summary from the last trace parse is used when it has content; otherwise
                // StackTraceUtils supplies a thread dump.
                if (this.summaryInfo != null && this.summaryInfo.length() != 0) {
                    threadStats = this.summaryInfo;
                } else {
                    threadStats = StackTraceUtils.getThreadDump(null);
                }

                anrReport.put(decrypt_string.decrypt(new int[]{44167, 230, 235, 235, 216, 243, 239, 245, 226, 230, 227, 216, 244, 243, 230, 228, 236, 244}), threadStats);
                // Registered handlers process the entity, and every later field goes into the
                // entity they return.
                CrashEntity entity = CrashHandlerRegistry.getInstance().processEntity(CrashType.ANR, anrReport);
                entity.put(decrypt_string.decrypt(new int[]{49170, 123, 97, 77, 112, 115, 113, 121, 117, 96, 125, 103, 124, 118}), background);
                entity.put(decrypt_string.decrypt(new int[]{50984, 68, 71, 79, 75, 73, 92}), JsonUtils.toJson(ApmContext.getCustomData()));
                entity.put(decrypt_string.decrypt(new int[]{43242, 130, 139, 153, 181, 142, 159, 135, 154}), decrypt_string.decrypt(new int[]{34051, 119, 113, 118, 102}));
                entity.put(decrypt_string.decrypt(new int[]{33551, 108, 125, 110, 124, 103, 80, 122, 122, 102, 107}), ApmContext.buildFileName(time, CrashType.ANR, false, false));
                entity.put(decrypt_string.decrypt(new int[]{37110, 156, 159, 144, 144, 143}), AppUptime.UptimeProvider.get());
                JSONObject summary = entity.getJson();
                // The extras object is looked up before normalization and is created and attached
                // if missing, so every field below has somewhere to go.
                JSONObject crashExtra = summary.optJSONObject(decrypt_string.decrypt(new int[]{972, 170, 165, 160, 184, 169, 190, 191}));
                ReportSerializer.normalize(entity.getJson());
                try {
                    if (crashExtra == null) {
                        crashExtra = new JSONObject();
                        entity.put(decrypt_string.decrypt(new int[]{13104, 86, 89, 92, 68, 85, 66, 67}), crashExtra);
                    }

                    crashExtra.put(decrypt_string.decrypt(new int[]{44337, 80, 95, 67, 101, 72, 65, 84}), refreshLog);
                    crashExtra.put(decrypt_string.decrypt(new int[]{32897, 236, 224, 249, 222, 244, 245, 236, 222, 245, 233, 243, 228, 224, 229}), cpuName);
                    crashExtra.put(decrypt_string.decrypt(new int[]{38832, 221, 209, 200, 239, 195, 196, 221, 239, 196, 216, 194, 213, 209, 212}), blockedName);
                    crashExtra.put(decrypt_string.decrypt(new int[]{22644, 25, 21, 12, 43, 1, 0, 25, 43, 7, 0, 25, 43, 0, 28, 6, 17, 21, 16}), busiestName);
                    crashExtra.put(decrypt_string.decrypt(new int[]{26132, 121, 117, 108, 75, 97, 96, 121, 75, 96, 124, 102, 113, 117, 112, 75, 98, 113, 102, 103, 125, 123, 122}), this.processTag);
                    long appStartTime = ApmContext.getAppStartTime();
                    // Milliseconds from app start to capture, put into one of eight ranges: under
                    // 30 s, 1 min, 2 min, 5 min, 10 min, 30 min, 1 h, and longer. For example, 90
                    // 000 ms falls in the third range.
                    long uptime = time - appStartTime;
                    String uptimeBucket = uptime < 30000L ? decrypt_string.decrypt(new int[]{50522, 106, 122, 119, 122, 105, 106, 41}) : (
                            uptime < 60000L ? decrypt_string.decrypt(new int[]{57353, 58, 57, 122, 41, 36, 41, 56, 100, 96, 103}) : (
                                    uptime < 120000L ? decrypt_string.decrypt(new int[]{8546, 83, 15, 11, 12, 66, 79, 66, 80, 15, 11, 12}) : (
                                            uptime < 300000L ? decrypt_string.decrypt(new int[]{16132, 54, 105, 109, 106, 36, 41, 36, 49, 105, 109, 106}) : (
                                                    uptime < 600000L ? decrypt_string.decrypt(new int[]{9957, 208, 136, 140, 139, 197, 200, 197, 212, 213, 136, 140, 139}) : (
                                                            uptime < 1800000L ? decrypt_string.decrypt(new int[]{53790, 47, 46, 115, 119, 112, 62, 51, 62, 45, 46, 115, 119, 112}) : (
                                                                    uptime < 3600000L ? decrypt_string.decrypt(new int[]{39896, 235, 232, 181, 177, 182, 248, 245, 248, 233, 176}) : decrypt_string.decrypt(new int[]{51111, 150, 207, 135, 138, 135})
                                                            )
                                                    )
                                            )
                                    )
                            )
                    );
                    crashExtra.put(decrypt_string.decrypt(new int[]{50544, 19, 2, 17, 3, 24, 47, 28, 21, 30, 23, 4, 24}), uptimeBucket);
                    crashExtra.put(decrypt_string.decrypt(new int[]{23363, 39, 42, 48, 34, 33, 47, 38, 28, 47, 44, 44, 51, 38, 49, 28, 46, 44, 45, 42, 55, 44, 49}), String.valueOf(RuntimeInfo.getState()));
                    crashExtra.put(decrypt_string.decrypt(new int[]{42551, 89, 71, 67, 95, 104, 81, 88, 69, 84, 82, 104, 86, 71, 90, 104, 84, 69, 86, 68, 95}), String.valueOf(MarkerFile.createMarkerFile()));
                    crashExtra.put(decrypt_string.decrypt(new int[]{5928, 91, 76, 67, 119, 94, 77, 90, 91, 65, 71, 70}), decrypt_string.decrypt(new int[]{4605, 204, 211, 206, 211, 197, 211, 147, 146, 136, 143, 145, 208, 143, 158, 211, 204}));
                    crashExtra.put(decrypt_string.decrypt(new int[]{3657, 33, 40, 58, 22, 37, 38, 46, 42, 40, 61}), String.valueOf(entity.getFlags()));
                    crashExtra.put(decrypt_string.decrypt(new int[]{54113, 12, 4, 12, 14, 19, 24, 62, 13, 4, 0, 10}), String.valueOf(SystemMonitor.isMainProcess(ApmContext.getContext())));
                    crashExtra.put(decrypt_string.decrypt(new int[]{57761, 199, 197, 254, 205, 196, 192, 202}), String.valueOf(ApmContext.isLaunching()));
                    crashExtra.put(decrypt_string.decrypt(new int[]{51617, 213, 201, 211, 196, 192, 197, 210, 254, 205, 196, 192, 202}), String.valueOf(DeviceInfo.isTestBuild()));
                    crashExtra.put(decrypt_string.decrypt(new int[]{19401, 160, 186, 150, 255, 253, 150, 173, 172, 191, 160, 170, 172, 186}), String.valueOf(Header.getFilterValue()));
                    crashExtra.put(decrypt_string.decrypt(new int[]{40581, 236, 246, 218, 179, 177, 218, 247, 240, 235, 241, 236, 232, 224}), String.valueOf(NativeImpl.getState()));
                    crashExtra.put(decrypt_string.decrypt(new int[]{63060, 61, 39, 11, 44, 108, 98, 11, 48, 49, 34, 61, 55, 49, 39}), String.valueOf(Header.getExtraFilterValue()));
                    crashExtra.put(decrypt_string.decrypt(new int[]{47470, 6, 15, 29, 49, 3, 11, 3, 7, 0, 8, 1, 49, 8, 7, 2, 11}), String.valueOf(FilePaths.getRootDirFor(ApmContext.getContext()).exists()));
                    String nativeState = NativeCrashCollector.isRunning() ? decrypt_string.decrypt(new int[]{46137, 77, 75, 76, 92}) : decrypt_string.decrypt(new int[]{15685, 35, 36, 41, 54, 32});
                    crashExtra.put(decrypt_string.decrypt(new int[]{27654, 111, 117, 89, 116, 105, 105, 114}), nativeState);
                    // Records whether the pending flag had been cleared at this point.
                    crashExtra.put(decrypt_string.decrypt(new int[]{32962, 163, 172, 176, 157, 172, 173, 176, 175, 163, 174, 157, 182, 176, 163, 161, 167}), String.valueOf(!this.pending));
                    crashExtra.put(decrypt_string.decrypt(new int[]{34520, 185, 182, 170, 135, 182, 183, 135, 170, 173, 182}), String.valueOf(active));
                    boolean hasCrash = Npth.hasCrash();
                    String crashState = hasCrash ? decrypt_string.decrypt(new int[]{22122, 30, 24, 31, 15}) : decrypt_string.decrypt(new int[]{30893, 203, 204, 193, 222, 200});
                    crashExtra.put(decrypt_string.decrypt(new int[]{60296, 235, 250, 233, 251, 224, 215, 233, 238, 252, 237, 250, 215, 235, 250, 233, 251, 224}), crashState);
                    crashExtra.put(decrypt_string.decrypt(new int[]{22421, 243, 231, 250, 248, 202, 243, 252, 249, 240}), String.valueOf(AnrStateMonitor.isTraceCached()));
                    crashExtra.put(decrypt_string.decrypt(new int[]{43284, 124, 117, 103, 75, 112, 97, 121, 100}), decrypt_string.decrypt(new int[]{17913, 141, 139, 140, 156}));
                    crashExtra.put(decrypt_string.decrypt(new int[]{9418, 172, 184, 165, 167, 149, 161, 163, 166, 166}), decrypt_string.decrypt(new int[]{48844, 170, 173, 160, 191, 169}));
                    crashExtra.put(decrypt_string.decrypt(new int[]{44771, 143, 130, 144, 151, 188, 145, 134, 144, 150, 142, 134, 188, 130, 128, 151, 138, 149, 138, 151, 154}), MemoryInfo.getInstance().getSummary());
                    int skipped = this.skippedCount;
                    if (skipped > 0) {
                        crashExtra.put(decrypt_string.decrypt(new int[]{47540, 217, 213, 205, 235, 220, 213, 194, 209, 235, 199, 192, 213, 215, 223, 235, 219, 194, 209, 198, 210, 216, 219, 195}), String.valueOf(skipped));
                    }

                    try {
                        // Errors while reading CPU figures from the state text, including
                        // malformed numbers, are reported without dropping the report.
                        this.fillThreadStats(anrLog, crashExtra);
                    } catch (Throwable t) {
                        CrashLogger.onError();
                        ErrorReporter.report(t, decrypt_string.decrypt(new int[]{28053, 219, 197, 193, 221, 202, 214, 212, 193, 214, 221}));
                    }
                } catch (Throwable ignored) {
                }

                IoUtils.flush();
                CrashType crashType = CrashType.ANR;
                IoUtils.flush();

                try {
                    // An internal log file longer than 1024 bytes adds a fixed filter to the
                    // entity.
                    if (IoUtils.getLogFile().length() > 1024L) {
                        entity.addFilter(decrypt_string.decrypt(new int[]{58959, 39, 46, 60, 16, 60, 54, 60, 59, 42, 34, 16, 59, 61, 46, 44, 42, 60}), decrypt_string.decrypt(new int[]{14407, 51, 53, 50, 34}));
                    }
                } catch (Throwable ignored) {
                }

                try {
                    // Native crash records for this process are counted in the extras and, when
                    // there are any, written to the report directory.
                    JSONArray nativeCrashes = NativeCrashReader.readCrashes(FilePaths.getProcessDirFor(ApmContext.getContext()), FilePaths.getTraceFile(ApmContext.getContext()));
                    crashExtra.put(decrypt_string.decrypt(new int[]{52310, 58, 51, 55, 61, 9, 34, 62, 36, 51, 55, 50, 37, 9, 53, 57, 35, 56, 34}), String.valueOf(nativeCrashes.length()));
                    if (nativeCrashes.length() > 0) {
                        FileResult.writeJsonArray(FilePaths.getReportDir(ApmContext.getContext()), nativeCrashes);
                    }
                } catch (Throwable ignored) {
                }

                String stackKey = decrypt_string.decrypt(new int[]{31013, 72, 68, 76, 75, 118, 81, 68, 70, 78, 99, 87, 74, 72, 113, 87, 68, 70, 64});
                // The main-thread stack text is parsed once into lines and shared by dispatch and
                // the callbacks.
                String mainStack = anrJson.optString(stackKey);
                JSONArray stackLines = EntityConfig.parseStack(mainStack);
                final long finalTime = time;
                // Each entry that dispatch produces is saved by CrashReporter with the capture
                // time and the no-prior-crash flag from the last snapshot.
                EntityConfig.dispatch(entity.getJson(), stackLines, new EntityConfig.EntryCallback() {
                    @Override
                    public final void onEntry(JSONObject entry) {
                        CrashReporter.getInstance().saveAnrReport(entry, finalTime, AnrReporter.this.noPriorCrash);
                    }
                });
                // Callbacks run after dispatch and get the same stack lines.
                notifyCallbacks(mainStack, stackLines);
                return report;
            } catch (Throwable t) {
                // A failure while building or dispatching is reported, and the method then returns
                // true.
                CrashLogger.onError();
                ErrorReporter.report(t, decrypt_string.decrypt(new int[]{23024, 190, 160, 164, 184, 175, 179, 177, 164, 179, 184}));
            }
        }

        return report;
    }
}
