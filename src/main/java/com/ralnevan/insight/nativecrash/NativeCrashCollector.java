package com.ralnevan.insight.nativecrash;

import android.content.Context;

import com.common.decrypt_string;
import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.device.FilePaths;
import com.ralnevan.insight.device.FileResult;

import java.io.File;
import java.util.Arrays;

import org.json.JSONObject;

/**
 * Reads one native crash directory as the native catcher leaves it: whether it holds a log (the
 * tombstone), the JSON of an earlier parse and a mark once it was sent.
 */
public final class NativeCrashCollector {
    private static final String CACHE = "crash.json";
    private static final String UPLOADED = "uploaded";
    private final Context context;
    private File crashDir;

    public NativeCrashCollector(Context context) {
        this.context = context;
    }

    /** The native catcher's state (0 when its library is not loaded). */
    public static int getCrashState() {
        return NativeImpl.getState();
    }

    public static boolean isRunning() {
        return NativeImpl.isReady();
    }

    public void setCrashDir(File crashDir) {
        this.crashDir = crashDir;
    }

    public JSONObject readCachedJson() {
        File cache = new File(crashDir, CACHE);
        if (!cache.exists()) {
            return null;
        }
        try {
            return new JSONObject(FileResult.readText(cache, "\n"));
        } catch (Throwable e) {
            return null;
        }
    }

    public void dumpDebugInfo() {
        IoUtils.log("native crash " + crashDir + ": " + Arrays.toString(crashDir.list()));
    }

    /** The tombstone can only be read with the native library loaded. */
    public boolean isLoaded() {
        return NativeImpl.isLoaded();
    }

    public boolean hasCrashData() {
        File file = FilePaths.getLogFile(crashDir);
        return file.exists() && file.length() > 0;
    }

    public boolean isDuplicate() {
        return new File(crashDir, UPLOADED).exists();
    }

    /** The tombstone text has no field the tree names in the parsed crash, so nothing is read. */
    public void parse() {
    }

    /** The parsed crash, also cached in the directory for a later run. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(decrypt_string.decrypt(new int[]{12392, 11, 26, 9, 27, 0, 55, 28, 1, 5, 13}), crashDir.lastModified());
            json.put(decrypt_string.decrypt(new int[]{7997, 77, 79, 82, 94, 88, 78, 78, 98, 83, 92, 80, 88}), context.getPackageName());
            FileResult.writeJsonObject(new File(crashDir, CACHE), json);
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
        }
        return json;
    }

    public boolean deleteFiles() {
        return FileResult.deleteRecursive(crashDir);
    }

    public void markUploaded() {
        try {
            new File(crashDir, UPLOADED).createNewFile();
        } catch (Throwable e) {
            IoUtils.logThrowable(e);
        }
    }
}
