/*
 * Builds the File locations the library reads and writes, all under the app's internal files
 * directory, whose absolute path is looked up once and kept in a static field. Most getters name a
 * fixed file inside a per-name folder from getProcessFile, passing either a string or the last
 * path component of a File; others place a fixed name directly under the files directory or
 * directly inside the given directory. Several results are cached in static fields on first use,
 * so the context passed to later calls is ignored, and no lock guards these fields. Only paths are
 * built here; new File never creates anything on disk.
 */
package com.ralnevan.insight.device;

import android.content.Context;
import android.text.TextUtils;

import com.ralnevan.insight.ApmContext;
import com.common.decrypt_string;

import java.io.File;

public final class FilePaths {
    /**
     * Absolute path of the files directory, or a fixed fallback if that lookup threw; an empty
     * value counts as unset and triggers a new lookup.
     */
    private static String filesDirPath;
    /**
     * Built once from the device ID current at the first call; later changes to that ID are not
     * reflected.
     */
    private static File processDir;
    /**
     * Set by getRootDirFor on first use and returned unchanged afterwards.
     */
    private static File rootDir;

    /**
     * Only file.getName() is used, so Files with the same last component but different parents map
     * to the same folder; for a File at a/b/c the result sits in the getProcessFile folder for c.
     */
    public static File getArchiveFile(final File file) {
        return new File(getProcessFile(ApmContext.getContext(), file.getName()), decrypt_string.decrypt(new int[] { 55863, 91, 82, 86, 92, 83, 104, 67, 95, 69, 82, 86, 83, 68, 25, 67, 79, 67 }));
    }

    /**
     * Unlike the getters that go through getProcessFile, this places its fixed name directly
     * inside the given File, which is expected to be a directory.
     */
    public static File getBackupFile(final File file) {
        return new File(file, decrypt_string.decrypt(new int[] { 55284, 156, 145, 149, 144, 145, 134, 218, 150, 157, 154 }));
    }

    public static File getBufferFile(final File file) {
        return new File(getProcessFile(ApmContext.getContext(), file.getName()), decrypt_string.decrypt(new int[] { 58661, 81, 77, 87, 64, 68, 65, 86, 11, 81, 93, 81 }));
    }

    public static File getChildFile(final File file) {
        return new File(file, decrypt_string.decrypt(new int[] { 9426, 180, 190, 189, 181, 252, 166, 170, 166 }));
    }

    /**
     * Takes the folder name as a String rather than a File; a null parent becomes the text null in
     * the joined path.
     */
    public static File getCommitFile(final String parent) {
        return new File(getProcessFile(ApmContext.getContext(), parent), decrypt_string.decrypt(new int[] { 10620, 12, 8, 20, 14, 25, 29, 24, 15, 82, 8, 4, 8 }));
    }

    public static File getConfigFile(final File file) {
        return new File(getProcessFile(ApmContext.getContext(), file.getName()), decrypt_string.decrypt(new int[] { 43877, 8, 0, 8, 12, 11, 3, 10, 75, 17, 29, 17 }));
    }

    public static File getCrashFile(final String parent) {
        return new File(getProcessFile(ApmContext.getContext(), parent), decrypt_string.decrypt(new int[] { 24887, 81, 83, 68, 25, 67, 79, 67 }));
    }

    /**
     * Resolves against the files directory itself, not a per-name folder.
     */
    public static File getCustomDir(final Context context) {
        return new File(getFilesPath(context), decrypt_string.decrypt(new int[] { 52331, 10, 27, 6, 2, 5, 24, 2, 12, 3, 31, 68, 10, 7, 4, 12, 40, 25, 10, 24, 3 }));
    }

    public static File getDumpFile(final Context context) {
        return new File(getFilesPath(context), decrypt_string.decrypt(new int[] { 10090, 11, 26, 7, 3, 4, 25, 3, 13, 2, 30, 69, 56, 31, 4, 30, 3, 7, 15, 41, 5, 4, 30, 15, 18, 30 }));
    }

    public static File getEventFile(final File file) {
        return new File(getProcessFile(ApmContext.getContext(), file.getName()), decrypt_string.decrypt(new int[] { 20945, 189, 190, 182, 178, 176, 165, 255, 165, 169, 165 }));
    }

    public static File getFlagFile(final File file) {
        return new File(getProcessFile(ApmContext.getContext(), file.getName()), decrypt_string.decrypt(new int[] { 8494, 72, 74, 93, 0, 90, 86, 90 }));
    }

    /**
     * The context is used only while no path is cached; after a successful lookup the cached
     * string is returned whatever context is passed.
     */
    public static String getFilesPath(final Context context) {
        if (TextUtils.isEmpty(FilePaths.filesDirPath)) {
            try {
                FilePaths.filesDirPath = context.getFilesDir().getAbsolutePath();
            }
            catch (Exception ex) {
                // Any exception from the lookup, including one from a null context, caches this
                // fixed fallback instead, so later calls do not retry.
                FilePaths.filesDirPath = decrypt_string.decrypt(new int[] { 14491, 180, 232, 255, 248, 250, 233, 255, 180 });
                ex.printStackTrace();
            }
        }
        return FilePaths.filesDirPath;
    }

    public static File getHistoryFile(final File file) {
        return new File(getProcessFile(ApmContext.getContext(), file.getName()), decrypt_string.decrypt(new int[] { 49623, 167, 163, 191, 165, 178, 182, 179, 164, 249, 163, 175, 163 }));
    }

    public static File getIndexFile(final File file) {
        return new File(file, decrypt_string.decrypt(new int[] { 36347, 142, 139, 151, 148, 154, 159, 213, 145, 136, 148, 149 }));
    }

    public static File getLaunchFile(final String parent) {
        return new File(getProcessFile(ApmContext.getContext(), parent), decrypt_string.decrypt(new int[] { 42606, 26, 6, 28, 11, 15, 10, 29, 64, 26, 22, 26 }));
    }

    public static File getLockFile(final String parent) {
        return new File(getProcessFile(ApmContext.getContext(), parent), decrypt_string.decrypt(new int[] { 33453, 193, 200, 204, 198, 201, 242, 217, 197, 223, 200, 204, 201, 222, 131, 217, 213, 217 }));
    }

    public static File getLogFile(final File file) {
        return new File(file, decrypt_string.decrypt(new int[] { 28536, 25, 26, 23, 10, 12, 21, 11, 31, 86, 12, 0, 12 }));
    }

    public static File getLogsFile(final Context context) {
        return new File(getFilesPath(context), decrypt_string.decrypt(new int[] { 6998, 55, 38, 59, 63, 56, 37, 63, 49, 62, 34, 121, 21, 36, 55, 37, 62, 26, 57, 49, 5, 63, 59, 38, 58, 51 }));
    }

    public static File getMetaFile(final File file) {
        return new File(getProcessFile(ApmContext.getContext(), file.getName()), decrypt_string.decrypt(new int[] { 4209, 28, 16, 1, 2, 95, 5, 9, 5 }));
    }

    /**
     * String.valueOf makes a null argument append the text null rather than throw.
     */
    public static String getPrefixedName(final String str) {
        return decrypt_string.decrypt(new int[] { 60123, 191, 186, 169, 175, 132 }).concat(String.valueOf(str));
    }

    /**
     * Only the first call's context and device ID count; the result is cached for every later
     * call.
     */
    public static File getProcessDirFor(final Context context) {
        if (FilePaths.processDir == null) {
            final String filesPath = getFilesPath(context);
            final StringBuilder sb = new StringBuilder();
            sb.append(decrypt_string.decrypt(new int[] { 63781, 10, 68, 85, 72, 76, 75, 86, 76, 66, 77, 81, 10, 102, 87, 68, 86, 77, 102, 74, 72, 72, 74, 75, 105, 74, 66, 10 }));
            sb.append(ApmContext.getDeviceId());
            // Joined by plain string concatenation rather than new File(parent, child), so any
            // separator between the files path and the decrypted segment has to come from that
            // segment.
            FilePaths.processDir = new File(filesPath + sb.toString());
        }
        return FilePaths.processDir;
    }

    /**
     * Nothing is cached here; each call rebuilds the tag from a fixed prefix and the current app
     * ID.
     */
    public static String getProcessTag() {
        final StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[] { 12638, 63, 48, 44, 1 }));
        sb.append(ApmContext.getAppId());
        return sb.toString();
    }

    /**
     * Not cached: for str set to x the result is the files path, then the decrypted segment, then
     * x, joined as text, so any separator again has to come from the segment.
     */
    public static File getProcessFile(final Context context, final String str) {
        final String filesPath = getFilesPath(context);
        final StringBuilder sb = new StringBuilder();
        sb.append(decrypt_string.decrypt(new int[] { 41935, 224, 174, 191, 162, 166, 161, 188, 166, 168, 167, 187, 224, 140, 189, 174, 188, 167, 140, 160, 162, 162, 160, 161, 131, 160, 168, 224 }));
        sb.append(str);
        return new File(filesPath + sb.toString());
    }

    public static File getQueueFile(final File file) {
        return new File(getProcessFile(ApmContext.getContext(), file.getName()), decrypt_string.decrypt(new int[] { 57193, 27, 6, 28, 7, 29, 0, 7, 12, 26, 71, 29, 17, 29 }));
    }

    public static File getReportDir(final Context context) {
        return new File(getFilesPath(context), decrypt_string.decrypt(new int[] { 60669, 156, 141, 144, 148, 147, 142, 148, 154, 149, 137, 210, 148, 142, 142, 136, 152, 190, 143, 156, 142, 149, 169, 148, 144, 152, 142 }));
    }

    /**
     * Falls back to getRootDirFor with the library's context only while nothing is cached.
     */
    public static File getRootDir() {
        final File rootDir = FilePaths.rootDir;
        if (rootDir == null) {
            return getRootDirFor(ApmContext.getContext());
        }
        return rootDir;
    }

    /**
     * A null context is replaced with the library's own, and only the first call builds the
     * directory; a later call with a different context gets the first result.
     */
    public static File getRootDirFor(Context context) {
        if (FilePaths.rootDir == null) {
            if (context == null) {
                context = ApmContext.getContext();
            }
            FilePaths.rootDir = new File(getFilesPath(context), decrypt_string.decrypt(new int[] { 57878, 119, 102, 123, 127, 120, 101, 127, 113, 126, 98, 57, 85, 100, 119, 101, 126, 90, 121, 113, 88, 119, 98, 127, 96, 115 }));
        }
        return FilePaths.rootDir;
    }

    public static File getSessionFile(final String parent) {
        return new File(getProcessFile(ApmContext.getContext(), parent), decrypt_string.decrypt(new int[] { 33244, 174, 179, 169, 178, 168, 181, 178, 185, 175, 242, 168, 164, 168 }));
    }

    public static File getSettingsFile(final Context context) {
        return new File(getFilesPath(context), decrypt_string.decrypt(new int[] { 62634, 203, 218, 199, 195, 196, 217, 195, 205, 194, 222, 133, 233, 216, 203, 217, 194, 230, 197, 205, 224, 203, 220, 203 }));
    }

    public static File getSnapshotFile(final File file) {
        return new File(file, decrypt_string.decrypt(new int[] { 25054, 180, 191, 168, 191, 173, 170, 191, 189, 181, 240, 170, 166, 170 }));
    }

    public static File getStartFile(final String parent) {
        return new File(getProcessFile(ApmContext.getContext(), parent), decrypt_string.decrypt(new int[] { 48423, 74, 66, 74, 78, 73, 65, 72, 9, 83, 95, 83 }));
    }

    public static File getStateFile(final File file) {
        return new File(file, decrypt_string.decrypt(new int[] { 50430, 157, 159, 146, 146, 156, 159, 157, 149, 208, 148, 141, 145, 144 }));
    }

    public static File getTempFile(final File file) {
        return new File(file, decrypt_string.decrypt(new int[] { 9384, 220, 199, 197, 202, 219, 220, 199, 198, 205, 134, 220, 208, 220 }));
    }

    public static File getTraceFile(final Context context) {
        return new File(getFilesPath(context), decrypt_string.decrypt(new int[] { 57755, 250, 235, 246, 242, 245, 232, 242, 252, 243, 239, 180, 216, 233, 250, 232, 243, 216, 244, 246, 246, 244, 245, 215, 244, 252 }));
    }

    /**
     * String.format fills the decrypted format string with the app ID as its only argument.
     */
    public static String getUserAgent() {
        return String.format(decrypt_string.decrypt(new int[] { 63776, 69, 78, 83, 85, 82, 69, 127, 5, 83 }), new Object[] { ApmContext.getAppId() });
    }

    /**
     * As in getProcessFile, the name is concatenated onto the files path as text, so any separator
     * must come from the name itself.
     */
    public static File getVersionFile(final Context context) {
        final String filesPath = getFilesPath(context);
        final String name = decrypt_string.decrypt(new int[] { 2104, 23, 89, 72, 85, 81, 86, 75, 81, 95, 80, 76, 23, 81, 75, 75, 77, 93, 123, 74, 89, 75, 80, 108, 81, 85, 93, 75, 23, 91, 77, 74, 74, 93, 86, 76, 22, 76, 81, 85, 93, 75 });
        return new File(filesPath + name);
    }

    /**
     * The child's name repeats the directory's own name with str appended, so a directory named
     * logs and a str of .bak give logs/logs.bak.
     */
    public static File getNamedChildFile(final File file, final String str) {
        final StringBuilder sb = new StringBuilder();
        sb.append(file.getName());
        sb.append(str);
        return new File(file, sb.toString());
    }

    /** The native side's event batches, one directory per session. */
    public static File getBatchDir(final Context context) {
        // The relative part uses forward slashes, which File treats as the separator on Android.
        return new File(getFilesPath(context), "insight/batch");
    }

    /** Saved uploads that a later run sends again. */
    public static File getStoredDir(final Context context) {
        return new File(getFilesPath(context), "insight/stored");
    }

    /** Scratch files of the upload, dropped on each start. */
    public static File getTempDir(final Context context) {
        return new File(getFilesPath(context), "insight/temp");
    }

    /** The events a batch directory holds, one per line. */
    public static File getDataFile(final File dir) {
        return new File(dir, "data");
    }

    /** The batch's events read so far, as one JSON array. */
    public static File getOutputFile(final File dir) {
        return new File(dir, "output.json");
    }
}
