/*
 * Turns a process's error state into a report and sends it. start() sets up one watcher for the
 * SDK level and marks the collector as started. report() is the entry point: it takes a result
 * code, a trace file path and a pid, gathers stack JSON and process error text, applies the
 * exception filter, and may swap in an entry parsed from the trace file by readLogEntry(). The
 * result is wrapped in an outer JSON envelope, decorated, recorded, sent and passed to crash
 * listeners. lastLogTime is kept in SharedPreferences so that a trace entry is not reported twice
 * across restarts.
 */
package com.bytedance.crashlog;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.FileObserver;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.init.AdRequestInfo;
import com.bytedance.init.AnrState;
import com.bytedance.init.CrashListener;
import com.bytedance.init.ExceptionFilter;
import com.bytedance.report.json.JsonBuilder;
import com.bytedance.collect.cache.monitor.CollectorFactory;
import com.bytedance.diagnostics.hook.ReportSender;
import com.bytedance.diagnostics.process.IoUtils;
import com.bytedance.diagnostics.process.LogUtils;
import com.bytedance.diagnostics.process.ReportStorage;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class CrashLogCollector {

    /**
     * Static, so the one value is shared by every instance, and volatile, so changes show up on
     * all threads; it is passed to buildStackJson on each report.
     */
    static volatile boolean enabled = true;

    private volatile boolean started = false;
    private final Context context;
    private final SharedPreferences prefs;
    /**
     * Time in epoch milliseconds of the last trace entry accepted by readLogEntry; 0 means none
     * yet. It is loaded in the constructor and written back to prefs each time it changes.
     */
    private volatile long lastLogTime;

    /**
     * Only one of these two watchers is created, depending on the SDK level checked in start().
     */
    private AnrFileObserver fileWatcher;
    private AnrWatchdog directoryWatcher;

    /**
     * Rejects a null context and any context that is not an Application by throwing
     * IllegalArgumentException, so the preferences opened below are those of the application.
     */
    public CrashLogCollector(Context context) {
        if (context == null || !(context instanceof Application)) {
            throw new IllegalArgumentException(decrypt_string.decrypt(
                    new int[]{2677, 22, 26, 27, 1, 16, 13, 1, 85, 24, 0, 6, 1, 85, 27, 26, 1, 85, 23, 16, 85, 27, 0, 25, 25, 85, 26, 7, 85, 27, 26, 1, 85, 20, 5, 5, 25, 28, 22, 20, 1, 28, 26, 27}));
        }
        this.context = context;
        this.prefs = context.getSharedPreferences(decrypt_string.decrypt(new int[]{58589, 188, 179, 175, 130, 176, 178, 179, 180, 169, 178, 175, 130, 169, 188, 191, 177, 184}), Context.MODE_PRIVATE);
        this.lastLogTime = prefs.getLong(decrypt_string.decrypt(new int[]{21805, 89, 95, 76, 78, 72, 114, 76, 67, 95, 114, 69, 76, 93, 93, 72, 67, 114, 89, 68, 64, 72}), 0);
    }

    public void start() {
        // After the first successful call, later calls return here, so a second watcher is not
        // created.
        if (started) {
            return;
        }

        // Below Lollipop a FileObserver watches a fixed path for CLOSE_WRITE events; on newer
        // levels AnrWatchdog is constructed with this collector instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            fileWatcher = new AnrFileObserver(this, decrypt_string.decrypt(new int[]{50257, 126, 53, 48, 37, 48, 126, 48, 63, 35, 126}), FileObserver.CLOSE_WRITE);
            fileWatcher.startWatching();
        } else {
            directoryWatcher = new AnrWatchdog(this);
        }

        started = true;
    }

    /**
     * Returns false when there is no error text or the filter rejects the report. It returns true
     * in every other case, even when nothing is sent because the JSON is empty or sending threw.
     */
    boolean report(int code, String traceFile, int pid) {
        JSONObject json = null;
        try {
            // If building the stack JSON throws, json stays null, and only a trace file entry can
            // then supply the payload.
            json = AnrInfoCollector.buildStackJson(enabled);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        String errorlog = AnrInfoCollector.getProcessErrorInfo(context, pid);

        if (TextUtils.isEmpty(errorlog)) {
            return false;
        }

        try {
            ExceptionFilter exceptionFilter = AnrState.getInstance().getExceptionFilter();
            // A missing filter counts as a rejection, just like shouldReport() returning false or
            // the lookup throwing.
            if (exceptionFilter == null || !exceptionFilter.shouldReport()) {
                return false;
            }
        } catch (Throwable ignored) {
            return false;
        }

        // Only result code 200 reads the trace file; a non-empty entry from it replaces the stack
        // JSON as a whole.
        if (code == 200) {
            JSONObject jsonLog = readLogEntry(traceFile, Process.myPid(), context.getPackageName());
            if (jsonLog != null && jsonLog.length() > 0) {
                json = jsonLog;
            }
        }

        if (json == null || json.length() <= 0) {
            return true;
        }
        try {
            json.put(decrypt_string.decrypt(new int[]{49676, 124, 101, 104}), Process.myPid());
            json.put(decrypt_string.decrypt(new int[]{23676, 12, 29, 31, 23, 29, 27, 25}), context.getPackageName());
            json.put(decrypt_string.decrypt(new int[]{33554, 123, 97, 77, 96, 119, 127, 125, 102, 119, 77, 98, 96, 125, 113, 119, 97, 97}), 0);

            // The payload goes into the envelope as a string, not as a nested object. Each
            // timestamp calls currentTimeMillis separately, so the three values may differ by a
            // few milliseconds.
            JsonBuilder in = new JsonBuilder(new JSONObject());
            in.putValue(decrypt_string.decrypt(new int[]{41478, 98, 103, 114, 103}), json.toString());
            in.putValue(decrypt_string.decrypt(new int[]{33650, 27, 1, 45, 19, 28, 0}), 1);
            in.putValue(decrypt_string.decrypt(new int[]{57646, 90, 71, 67, 75, 93, 90, 79, 67, 94}), System.currentTimeMillis());
            in.putValue(decrypt_string.decrypt(new int[]{23985, 212, 199, 212, 223, 197, 238, 197, 200, 193, 212}), decrypt_string.decrypt(new int[]{63366, 231, 232, 244}));
            in.putValue(decrypt_string.decrypt(new int[]{52283, 90, 85, 73, 100, 79, 82, 86, 94}), System.currentTimeMillis());
            in.putValue(decrypt_string.decrypt(new int[]{8972, 111, 126, 109, 127, 100, 83, 120, 101, 97, 105}), System.currentTimeMillis());
            in.putValue(decrypt_string.decrypt(new int[]{40992, 65, 78, 82, 127, 73, 78, 70, 79}), errorlog);

            in = CollectorFactory.getInstance().decorate(AdRequestInfo.ANR, in);
            ReportStorage.record(context, AdRequestInfo.ANR.getName(), null);
            ReportSender.getInstance().sendReport(in.getJson());

            // Listeners are called only after sendReport returns normally; any exception in these
            // steps is logged and report still returns true.
            notifyListeners(errorlog);
        } catch (Throwable e) {
            LogUtils.warn(e);
        }
        return true;
    }

    /**
     * Calls each listener in turn with a null third argument. An exception from one listener ends
     * the loop and is caught by report's catch.
     */
    private static void notifyListeners(String errorLog) {
        for (CrashListener listener : AnrState.getInstance().getCrashListeners()) {
            listener.onCrash(AdRequestInfo.ANR, errorLog, null);
        }
    }

    /**
     * Reads the file forward in one pass: a header line, then a process line, then entries until a
     * stop line. It returns null when the file is missing or unreadable, a line is not found, the
     * pid or process name does not match, the entry repeats one seen within 20 seconds, or no
     * entry with the wanted tag holds a block.
     */
    public JSONObject readLogEntry(String traceFile, int pid, String procName) {
        String delim = decrypt_string.decrypt(new int[]{54212, 152, 183});
        if (TextUtils.isEmpty(traceFile)) {
            return null;
        }
        File file = new File(traceFile);
        if (!file.exists() || !file.canRead()) {
            return null;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file));
            Pattern headerPattern = Pattern.compile(decrypt_string.decrypt(new int[]{53531, 54, 96, 46, 102, 71, 104, 107, 114, 127, 71, 104, 71, 127, 48, 71, 104, 122, 111, 71, 104, 71, 127, 48, 54, 71, 127, 48, 54, 71, 127, 48, 71, 104, 71, 127, 96, 41, 102, 33, 71, 127, 96, 41, 102, 33, 71, 127, 96, 41, 102, 71, 104, 54, 96, 46, 102}));
            Pattern stopPattern = Pattern.compile(decrypt_string.decrypt(new int[]{51145, 228, 178, 252, 180, 149, 186, 172, 167, 173, 149, 186, 149, 173, 226, 149, 186, 228, 178, 252, 180}));
            Pattern processPattern = Pattern.compile(decrypt_string.decrypt(new int[]{44704, 227, 205, 196, 252, 211, 204, 201, 206, 197, 154, 252, 211, 136, 252, 243, 139, 137}));
            Pattern entryPattern = Pattern.compile(decrypt_string.decrypt(new int[]{4003, 129, 141, 136, 129, 255, 208, 139, 199, 194, 198, 206, 204, 205, 255, 208, 138, 216, 147, 143, 146, 222, 211, 209, 202, 204, 158, 255, 199, 136, 255, 208, 215, 202, 199, 158, 255, 199, 136, 255, 208, 141, 137}));
            SimpleDateFormat sdf = new SimpleDateFormat(decrypt_string.decrypt(new int[]{16096, 153, 153, 153, 153, 205, 173, 173, 205, 132, 132, 192, 168, 168, 218, 141, 141, 218, 147, 147}), Locale.US);
            long logTime = 0;
            Object[] r = matchLine(reader, headerPattern);
            if (r != null) {
                // The header is split on delim; the token at index 2 is the pid, and tokens 4 and
                // 5, joined, are parsed by sdf as the time. For tokens [a, b, "1234", c, d, e],
                // issuePid is 1234. A bad number or date throws and ends in the catch, which
                // returns null.
                long issuePid = Long.parseLong(r[1].toString().split(delim)[2]);
                logTime = sdf.parse(r[1].toString().split(delim)[4] + decrypt_string.decrypt(new int[]{59733, 117}) + r[1].toString().split(delim)[5]).getTime();
                r = matchLine(reader, processPattern);
                if (r != null) {
                    String issueProc = r[1].toString().split(delim)[2];
                    if (issuePid == pid && issueProc.equalsIgnoreCase(procName)) {
                        // Skip entries already handled within the last 20 seconds
                        if (lastLogTime != 0 && Math.abs(lastLogTime - logTime) < 20 * 1000) {
                            return null;
                        }
                        // The time is stored and saved before any entry is found, so a parse that
                        // later fails still suppresses the same entry for 20 seconds. For example,
                        // with lastLogTime 100000 and logTime 115000 the difference is 15000,
                        // under 20000, so null is returned.
                        lastLogTime = logTime;
                        if (prefs != null) {
                            prefs.edit().putLong(decrypt_string.decrypt(new int[]{15001, 237, 235, 248, 250, 252, 198, 248, 247, 235, 198, 241, 248, 233, 233, 252, 247, 198, 237, 240, 244, 252}), lastLogTime).apply();
                        }
                        JSONObject jsonLog = new JSONObject();
                        jsonLog.put(decrypt_string.decrypt(new int[]{6287, 238, 225, 253, 219, 230, 226, 234}), logTime);
                        boolean success = false;
                        // Each matched line is either an entry header, which is parsed, or the
                        // stop line, which ends the search.
                        while (true) {
                            r = matchLine(reader, stopPattern, entryPattern);
                            if (r == null) {
                                break;
                            }
                            if (r[0] == entryPattern) {
                                String tag = decrypt_string.decrypt(new int[]{60486});
                                String numberText;
                                int number = -1;
                                Pattern tagPattern = Pattern.compile(decrypt_string.decrypt(new int[]{16386, 32, 44, 41, 32}));
                                Matcher m = tagPattern.matcher(r[1].toString());
                                if (m.find()) {
                                    // The tag is the first match with its first and last
                                    // characters removed.
                                    tag = m.group().substring(1, m.group().length() - 1);
                                }
                                Pattern numberPattern = Pattern.compile(decrypt_string.decrypt(new int[]{50854, 210, 207, 194, 155, 250, 194, 141}));
                                m = numberPattern.matcher(r[1].toString());
                                if (m.find()) {
                                    numberText = m.group();
                                    // The number is the text after the first separator found in
                                    // the match. If parseInt fails, the exception escapes to the
                                    // outer catch and the method returns null.
                                    number = Integer.parseInt(numberText.substring(numberText.indexOf(decrypt_string.decrypt(new int[]{22269, 192})) + 1));
                                }
                                // The block is read even when the entry is then skipped, so the
                                // next matchLine starts after this block.
                                String log = readBlock(reader);
                                if (number == -1 || TextUtils.isEmpty(tag) || TextUtils.isEmpty(log)) {
                                    continue;
                                }
                                // Only the first entry with the wanted tag is kept; the loop stops
                                // there.
                                if (tag.equalsIgnoreCase(decrypt_string.decrypt(new int[]{45700, 233, 229, 237, 234}))) {
                                    jsonLog.put(decrypt_string.decrypt(new int[]{39194, 119, 123, 115, 116, 73, 110, 123, 121, 113, 92, 104, 117, 119, 78, 104, 123, 121, 127}), log);
                                    success = true;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        if (!success) {
                            return null;
                        }
                        jsonLog.put(decrypt_string.decrypt(new int[]{62920, 188, 160, 186, 173, 169, 172, 151, 166, 189, 165, 170, 173, 186}), 1);
                        return jsonLog;
                    }
                }
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(reader);
        }
        return null;
    }

    /**
     * Reads lines until one fully matches (matches(), not find()) one of the patterns, tried in
     * the given order. It returns that pattern and line, and the skipped lines are lost. Read
     * errors are swallowed and give null, the same result as end of file. Callers compare r[0] by
     * identity with the pattern objects they passed.
     */
    private Object[] matchLine(BufferedReader reader, Pattern... patterns) throws IOException {
        if (reader == null || patterns == null || patterns.length <= 0) {
            return null;
        }
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                for (Pattern pattern : patterns) {
                    if (pattern.matcher(line).matches()) {
                        return new Object[]{pattern, line};
                    }
                }
            }
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * Appends lines, each followed by a separator, until end of file or a line that is blank after
     * trim. The blank line is consumed, and a blank first line gives an empty string.
     */
    private String readBlock(BufferedReader reader) throws IOException {
        if (reader == null) {
            return null;
        }
        String line = null;
        StringBuilder sb = new StringBuilder();
        while ((line = reader.readLine()) != null && line.trim().length() > 0) {
            sb.append(line).append(decrypt_string.decrypt(new int[]{18842, 144}));
        }
        return sb.toString();
    }
}
