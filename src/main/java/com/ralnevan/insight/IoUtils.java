package com.ralnevan.insight;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.common.decrypt_string;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.entity.CrashEntity;
import com.ralnevan.insight.entity.Header;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stream closing, the SDK's own log (kept in memory and written to a file in the app's files
 * directory on flush) and small JSON helpers.
 */
public final class IoUtils {
    /** The SDK's log tag, as its native library installer logs under it (nativeload.CrashCache). */
    private static final String TAG = decrypt_string.decrypt(new int[]{602, 52, 42, 46, 50});
    private static final List<String> pending = new ArrayList<>();

    private IoUtils() {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Throwable ignored) {
        }
    }

    public static void log(Object message) {
        String line = String.valueOf(message);
        Log.i(TAG, line);
        synchronized (pending) {
            pending.add(line);
        }
    }

    public static void a(String tag, String message) {
        log(tag + ": " + message);
    }

    public static void logThrowable(Throwable t) {
        log(Log.getStackTraceString(t));
    }

    /** The SDK's log file (FilePaths.getLogsFile), or null before ApmContext holds a context. */
    public static File getLogFile() {
        Context context = ApmContext.getContext();
        return context == null ? null : FilePaths.getLogsFile(context);
    }

    /** Appends the lines logged since the last flush to the log file. */
    public static void flush() {
        File file = getLogFile();
        List<String> lines;
        synchronized (pending) {
            if (file == null || pending.isEmpty()) {
                return;
            }
            lines = new ArrayList<>(pending);
            pending.clear();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file, true);
            for (String line : lines) {
                out.write((line + "\n").getBytes());
            }
        } catch (Throwable ignored) {
        } finally {
            closeQuietly(out);
        }
    }

    /** Read, execute and write for the owner, read and execute for everyone (a loadable library). */
    public static void setPermissions(String path) {
        File file = new File(path);
        file.setReadable(true, false);
        file.setExecutable(true, false);
        file.setWritable(true, true);
    }

    /** Drops empty lines and a line equal to the one before it. */
    public static JSONArray filterStack(JSONArray stack) {
        JSONArray result = new JSONArray();
        String last = null;
        for (int i = 0; i < stack.length(); i++) {
            String line = stack.optString(i);
            if (TextUtils.isEmpty(line) || line.equals(last)) {
                continue;
            }
            result.put(line);
            last = line;
        }
        return result;
    }

    /** True when the object holds no non-empty array under the key. */
    public static boolean isEmpty(JSONObject object, String key) {
        JSONArray array = object.optJSONArray(key);
        return array == null || array.length() == 0;
    }

    /** Marks a record and its header with the crash kind. */
    public static void apply(CrashEntity entity, Header header, CrashType type) {
        entity.addFilter(decrypt_string.decrypt(new int[]{4897, 66, 83, 64, 82, 73, 126, 85, 88, 81, 68}), type.name());
        try {
            header.getJson().put(decrypt_string.decrypt(new int[]{4897, 66, 83, 64, 82, 73, 126, 85, 88, 81, 68}), type.name());
        } catch (Throwable ignored) {
        }
    }

    /** Copies every entry of src into dst, replacing entries of the same key. */
    public static void a(JSONObject dst, JSONObject src) {
        if (dst == null || src == null) {
            return;
        }
        for (Iterator<String> it = src.keys(); it.hasNext(); ) {
            String key = it.next();
            try {
                dst.put(key, src.opt(key));
            } catch (Throwable ignored) {
            }
        }
    }
}
