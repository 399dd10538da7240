package com.ralnevan.insight.nativecrash;

import com.ralnevan.insight.device.FileResult;

import java.io.File;
import java.io.IOException;

import org.json.JSONArray;

/**
 * Reads the lines the native side appends to its files.
 */
public final class NativeCrashReader {
    private NativeCrashReader() {
    }

    /**
     * The lines of the data file after the offset (in characters) the index file holds; all of
     * them without an index.
     */
    public static JSONArray read(File dataFile, File indexFile) throws IOException {
        if (!dataFile.exists()) {
            return new JSONArray();
        }
        long offset = -1;
        if (indexFile.exists()) {
            try {
                offset = Long.parseLong(FileResult.readText(indexFile, "").trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return FileResult.readJsonLines(dataFile, offset);
    }

    /**
     * The native crashes this process's directory holds: every line of its files whose name the
     * trace file (the ANR dump) does not share.
     */
    public static JSONArray readCrashes(File processDir, File traceFile) throws IOException {
        JSONArray crashes = new JSONArray();
        File[] files = processDir.listFiles();
        if (files == null) {
            return crashes;
        }
        for (File file : files) {
            if (file.isFile() && !file.getName().equals(traceFile.getName())) {
                JSONArray lines = FileResult.readJsonLines(file, -1);
                for (int i = 0; i < lines.length(); i++) {
                    crashes.put(lines.opt(i));
                }
            }
        }
        return crashes;
    }
}
