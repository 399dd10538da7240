/*
 * Keeps named counters in small text files and forwards them elsewhere. Each file holds a header
 * between two marker strings, followed by entries made of a name, a separator, a number and a
 * terminator. Every file operation is wrapped in a CommandTask with an id from 751 to 756 and
 * handed to CrashStateManager.lockAndRun together with sFileLock and the file's path. onMessage
 * maps those ids back to the private workers. Incrementing writes to the backup path. Collecting
 * passes positive counts to CrashSwitch.recordStat, zeroes them and merges them into a second
 * file. Notifying passes them to CrashCallbackDispatcher instead.
 */
package com.uc.crashsdk;

import android.util.SparseArray;

import com.common.decrypt_string;
import com.uc.crashsdk.util.CommandTask;
import com.uc.crashsdk.util.CrashSwitch;
import com.uc.crashsdk.util.CrashUtil;
import com.uc.crashsdk.util.HandlerDispatcher;
import com.uc.crashsdk.util.Logger;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

public class CrashRecordManager {
    /**
     * The single lock object given to every lockAndRun call in this class, whatever file the task
     * targets.
     */
    private static final Object sFileLock = new Object();

    /**
     * Table from counter id to the name stored in the files. It is filled lazily by initStatNames,
     * and the table itself is the monitor for every access to it.
     */
    private static final SparseArray<String> sStatNames = new SparseArray<>();

    /**
     * Monitor for the double-checked test of sInitialized in recordStartupStats.
     */
    private static final Object sInitLock = new Object();

    /**
     * Set only after recordStartupStats has issued its increments, so those increments happen at
     * most once per process.
     */
    private static boolean sInitialized = false;

    /**
     * Increments by one. Every call from recordStartupStats goes through here with step 1.
     */
    static void increaseStat(int i) {
        increaseStat(i, 1);
    }

    /**
     * A step of 0 only logs a warning and creates no task. Any other step, including a negative
     * one, becomes task 751 on the backup path carrying the id and step. A negative step can leave
     * a stored value below zero, which parseCount later reads back as 0.
     */
    static void increaseStat(int statId, int step) {
        if (step == 0) {
            Logger.warn(new StringBuilder(decrypt_string.decrypt(new int[]{53507, 66, 103, 103, 35, 112, 119, 98, 119, 35, 101, 108, 113, 35, 119, 122, 115, 102, 35})).append(statId).append(decrypt_string.decrypt(new int[]{65463, 151, 192, 222, 195, 223, 151, 212, 216, 194, 217, 195, 151, 135, 150})).toString());
        } else {
            runLocked(CrashStateManager.getBackupPath(), new CommandTask(751, new Object[]{Integer.valueOf(statId), Integer.valueOf(step)}));
        }
    }

    /**
     * Body of task 751. Its boolean result is what onMessage returns for that task.
     */
    private static boolean doIncreaseStat(int statId, int step) {
        try {
            // A failure to create the directory is only printed, and the method still tries the
            // file itself.
            CrashStateManager.ensureDefaultDirectory();
        } catch (Throwable th) {
            CrashUtil.printError(th);
        }
        try {
            // Ids missing from the name table are rejected with an error log and nothing is
            // written.
            String statName = getStatName(statId);
            if (statName == null) {
                Logger.error(decrypt_string.decrypt(new int[]{27629, 142, 159, 140, 158, 133, 158, 137, 134}), decrypt_string.decrypt(new int[]{43761, 162, 133, 144, 133, 209, 133, 136, 129, 148, 209, 159, 158, 133, 209, 148, 137, 152, 130, 133, 130, 203, 209}) + statId, null);
                return false;
            }
            String backupPath = CrashStateManager.getBackupPath();
            File file = new File(backupPath);
            try {
                // If creation fails, the error is only printed. readFile then returns null for the
                // missing file, and the fresh buffer built below is written, which creates the
                // file.
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Throwable e) {
                CrashUtil.printError(e);
            }
            StringBuffer stringBuffer = readFile(file);
            // A null or empty file gets a new header built from CrashInfo.getRecordHeader()
            // between the opening and closing markers, so parseHeader can find it when the file is
            // collected.
            if (CrashUtil.isEmpty(stringBuffer)) {
                if (stringBuffer == null) {
                    stringBuffer = new StringBuffer();
                }
                stringBuffer.append(decrypt_string.decrypt(new int[]{40172, 183}));
                stringBuffer.append(CrashInfo.getRecordHeader());
                stringBuffer.append(decrypt_string.decrypt(new int[]{20794, 103, 48}));
            }
            // Adds to the stored value, so a stored 3 plus step = 2 is written back as 5. A missing
            // entry counts as 0, and a stored negative or non-numeric value is also read as 0.
            setCount(stringBuffer, statName, parseCount(stringBuffer, statName) + step);
            // The whole buffer overwrites the file, and the write result becomes the task result.
            return writeFile(file, stringBuffer);
        } catch (Throwable e) {
            CrashUtil.printError(e);
            return false;
        }
    }

    /**
     * Returns null when the file is missing or no buffer can be allocated. Returns an empty buffer
     * when the file is empty or reading throws. Callers test both cases with CrashUtil.isEmpty.
     * Only the characters delivered by one read call, at most the buffer length, end up in the
     * result.
     */
    private static StringBuffer readFile(File file) {
        if (!file.exists()) {
            return null;
        }
        char[] buffer = allocBuffer();
        if (buffer == null) {
            Logger.error(decrypt_string.decrypt(new int[]{9514, 73, 88, 75, 89, 66, 89, 78, 65}), decrypt_string.decrypt(new int[]{9215, 141, 154, 158, 155, 188, 141, 158, 140, 151, 172, 139, 158, 139, 187, 158, 139, 158, 223, 158, 147, 147, 144, 156, 223, 157, 138, 153, 153, 154, 141, 223, 153, 158, 150, 147, 154, 155, 222}), null);
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(file);
            int read = fileReader.read(buffer);
            if (read > 0) {
                stringBuffer.append(buffer, 0, read);
            }
        } catch (Exception e) {
            CrashUtil.printError(e);
        } finally {
            CrashUtil.closeQuietly(fileReader);
        }
        return stringBuffer;
    }

    /**
     * Returns the text between the first opening marker and the next closing marker. Returns null
     * with an error log when either marker is missing or the text between them is empty.
     */
    private static String parseHeader(StringBuffer stringBuffer) {
        if (stringBuffer == null) {
            return null;
        }
        int indexOf = stringBuffer.indexOf(decrypt_string.decrypt(new int[]{830, 101}));
        String tag = decrypt_string.decrypt(new int[]{11215, 172, 189, 174, 188, 167, 188, 171, 164});
        if (indexOf < 0) {
            Logger.error(tag, decrypt_string.decrypt(new int[]{56285, 186, 184, 169, 141, 175, 178, 190, 184, 174, 174, 147, 188, 176, 184, 231, 253, 158, 188, 179, 253, 179, 178, 169, 253, 187, 178, 168, 179, 185, 253, 173, 175, 178, 190, 184, 174, 174, 253, 179, 188, 176, 184, 253, 174, 169, 188, 175, 169, 252}), null);
            return null;
        }
        // The search for the closing marker starts one character past the opening marker. For
        // example, an opening marker at index 0 and a closing one at index 5 yield substring(1,
        // 5), which is four characters.
        int i = indexOf + 1;
        int closeIndex = stringBuffer.indexOf(decrypt_string.decrypt(new int[]{62682, 135}), i);
        if (closeIndex < 0) {
            Logger.error(tag, decrypt_string.decrypt(new int[]{56059, 156, 158, 143, 171, 137, 148, 152, 158, 136, 136, 181, 154, 150, 158, 193, 219, 184, 154, 149, 219, 149, 148, 143, 219, 157, 148, 142, 149, 159, 219, 139, 137, 148, 152, 158, 136, 136, 219, 149, 154, 150, 158, 219, 158, 149, 159, 218}), null);
            return null;
        }
        String substring = stringBuffer.substring(i, closeIndex);
        if (substring.length() > 0) {
            return substring;
        }
        Logger.error(tag, decrypt_string.decrypt(new int[]{16756, 19, 17, 0, 36, 6, 27, 23, 17, 7, 7, 58, 21, 25, 17, 78, 84, 4, 6, 27, 23, 17, 7, 7, 84, 26, 21, 25, 17, 84, 29, 7, 84, 17, 25, 4, 0, 13}), null);
        return null;
    }

    /**
     * Reads the number stored after a name. A missing name, a missing separator, a negative value
     * or a non-numeric value all give 0, so callers can always add to the result.
     */
    private static int parseCount(StringBuffer stringBuffer, String str) {
        // The name is found by plain substring search, so the first occurrence anywhere in the
        // text is used.
        int indexOf = stringBuffer.indexOf(str);
        if (indexOf < 0) {
            return 0;
        }
        int length = str.length() + indexOf;
        int separatorIndex = stringBuffer.indexOf(decrypt_string.decrypt(new int[]{40091, 166}), length);
        if (separatorIndex < 0) {
            Logger.warn(str + decrypt_string.decrypt(new int[]{60922, 218, 150, 147, 148, 159, 218, 148, 149, 142, 218, 153, 149, 148, 142, 155, 147, 148, 218, 221, 199, 221, 219}));
            return 0;
        }
        int i = separatorIndex + 1;
        // The value runs from just after the separator up to the next terminator, or to the end of
        // the text when there is none. For example, a name, the separator, "12" and the terminator
        // give 12.
        int endIndex = stringBuffer.indexOf(decrypt_string.decrypt(new int[]{30244, 46}), i);
        if (endIndex < 0) {
            endIndex = stringBuffer.length();
        }
        String substring = stringBuffer.substring(i, endIndex);
        try {
            int parseInt = Integer.parseInt(substring);
            if (parseInt >= 0) {
                return parseInt;
            }
            return 0;
        } catch (NumberFormatException e) {
            CrashUtil.printError(e);
            return 0;
        }
    }

    /**
     * Writes value i for a name. An absent name is appended as a full entry only when i is
     * positive, so zeroing a name that is not there leaves the text unchanged.
     */
    private static void setCount(StringBuffer stringBuffer, String str, int i) {
        int indexOf = stringBuffer.indexOf(str);
        if (indexOf < 0) {
            if (i > 0) {
                stringBuffer.append(str).append(decrypt_string.decrypt(new int[]{31130, 167})).append(i).append(decrypt_string.decrypt(new int[]{38080, 202}));
                return;
            }
            return;
        }
        // The terminator search starts at the name itself. The replaced span therefore covers the
        // name, the separator and the old digits, while the terminator stays in place. For
        // example, a stored 5 replaced by 0 keeps the entry with value 0.
        int endIndex = stringBuffer.indexOf(decrypt_string.decrypt(new int[]{38080, 202}), indexOf);
        if (endIndex < 0) {
            endIndex = stringBuffer.length();
        }
        stringBuffer.replace(indexOf, endIndex, str + decrypt_string.decrypt(new int[]{31130, 167}) + String.valueOf(i));
    }

    /**
     * Overwrites the whole file with the buffer. Returns false only when creating the writer or
     * writing throws.
     */
    private static boolean writeFile(File file, StringBuffer stringBuffer) {
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(file);
            String content = stringBuffer.toString();
            fileWriter.write(content, 0, content.length());
            return true;
        } catch (Exception e) {
            CrashUtil.printError(e);
            return false;
        } finally {
            CrashUtil.closeQuietly(fileWriter);
        }
    }

    /**
     * Body of task 752. A file with no content gives false. An unparsable header gives false with
     * an error log. Otherwise the result is true, even when no counter was positive.
     */
    private static boolean collectStatFile(String str) {
        File file = new File(str);
        StringBuffer stringBuffer = readFile(file);
        if (CrashUtil.isEmpty(stringBuffer)) {
            return false;
        }
        String header = parseHeader(stringBuffer);
        if (header == null || header.length() <= 0) {
            Logger.error(decrypt_string.decrypt(new int[]{34017, 130, 147, 128, 146, 137, 146, 133, 138}), decrypt_string.decrypt(new int[]{57964, 30, 9, 28, 3, 30, 24, 47, 30, 13, 31, 4, 63, 24, 13, 24, 37, 1, 28, 0, 86, 76, 28, 30, 3, 15, 9, 31, 31, 76, 2, 13, 1, 9, 76, 5, 31, 76, 5, 2, 26, 13, 0, 5, 8}), null);
            return false;
        }
        // A snapshot is taken so the loop below does not hold the sStatNames monitor. SparseArray
        // keeps its keys sorted, so ids are visited in ascending order.
        SparseArray<String> statNames = cloneStatNames();
        HashMap<String, Integer> hashMap = new HashMap<>();
        boolean isDebug = CrashConfig.isDebug();
        String suffix = decrypt_string.decrypt(new int[]{34181, 143});
        StringBuffer logBuffer = null;
        if (isDebug) {
            logBuffer = new StringBuffer();
            logBuffer.append(decrypt_string.decrypt(new int[]{6243, 17, 6, 19, 12, 17, 23, 32, 17, 2, 16, 11, 48, 23, 2, 23, 42, 14, 19, 15, 89, 67, 19, 17, 12, 0, 6, 16, 16, 45, 2, 14, 6, 89, 67}));
            // logBuffer is only created in debug mode, and every append to it below is guarded by
            // the same isDebug flag.
            logBuffer.append(header + suffix);
        }
        boolean z = false;
        // The try/finally makes sure counters already forwarded are zeroed on disk even if a later
        // recordStat call throws, so the next collection does not forward them again.
        try {
            for (int i = 0; i < statNames.size(); i++) {
                int keyAt = statNames.keyAt(i);
                String statName = statNames.get(keyAt);
                int count = parseCount(stringBuffer, statName);
                // Only positive counts are forwarded. For example, a stored 3 for id 2 gives
                // recordStat(header, 2, 3), the entry is rewritten as 0, and the merge map gets
                // that name with the value 3.
                if (count > 0) {
                    if (isDebug) {
                        logBuffer.append(decrypt_string.decrypt(new int[]{33306, 116, 123, 119, 127, 32, 58})).append(statName);
                        logBuffer.append(decrypt_string.decrypt(new int[]{27529, 165, 169, 226, 236, 240, 179, 169})).append(keyAt);
                        logBuffer.append(decrypt_string.decrypt(new int[]{28919, 219, 215, 148, 152, 130, 153, 131, 205, 215})).append(count);
                        logBuffer.append(suffix);
                    }
                    CrashSwitch.recordStat(header, keyAt, count);
                    hashMap.put(statName, Integer.valueOf(count));
                    setCount(stringBuffer, statName, 0);
                    z = true;
                }
            }
            if (isDebug) {
                Logger.debug(logBuffer.toString());
            }
        } finally {
            // Counters already handed over are cleared in the file and merged into the per-process record.
            if (z) {
                writeFile(file, stringBuffer);
                if (hashMap.size() > 0) {
                    postMergeStats(header, hashMap, CrashStateManager.toBaseName(str));
                }
            }
        }
        return true;
    }

    /**
     * Sends the collected counts as task 754, targeting the file whose path
     * CrashStateManager.toBaseName derived from the collected file. An empty map does nothing. An
     * empty header or target path only logs an error.
     */
    private static void postMergeStats(String str, HashMap<String, Integer> hashMap, String targetPath) {
        if (hashMap.size() > 0) {
            if (CrashUtil.isEmpty(str)) {
                Logger.error(decrypt_string.decrypt(new int[]{11693, 206, 223, 204, 222, 197, 222, 201, 198}), decrypt_string.decrypt(new int[]{48170, 73, 75, 73, 66, 79, 120, 79, 90, 69, 88, 94, 79, 78, 121, 94, 75, 94, 89, 108, 69, 88, 105, 75, 70, 70, 72, 75, 73, 65, 16, 10, 90, 88, 69, 73, 79, 89, 89, 100, 75, 71, 79, 10, 67, 89, 10, 68, 95, 70, 70}), null);
            } else if (CrashUtil.isEmpty(targetPath)) {
                Logger.error(decrypt_string.decrypt(new int[]{11693, 206, 223, 204, 222, 197, 222, 201, 198}), decrypt_string.decrypt(new int[]{2982, 197, 199, 197, 206, 195, 244, 195, 214, 201, 212, 210, 195, 194, 245, 210, 199, 210, 213, 224, 201, 212, 229, 199, 202, 202, 196, 199, 197, 205, 156, 134, 197, 199, 202, 202, 196, 199, 197, 205, 229, 199, 197, 206, 195, 224, 207, 202, 195, 246, 199, 210, 206, 232, 199, 203, 195, 134, 207, 213, 134, 200, 211, 202, 202}), null);
            } else {
                // Queued under the target path targetPath, so it runs through the same lock as other
                // tasks on that file.
                runLocked(targetPath, new CommandTask(754, new Object[]{str, hashMap, targetPath}));
            }
        }
    }

    /**
     * Body of task 754. Adds each positive incoming count to the target file's stored value,
     * creating the file with header str when it is empty. For example, a stored 4 plus an incoming
     * 3 becomes 7. Errors are only printed, and onMessage reports true for this task regardless.
     */
    private static void mergeStats(String str, HashMap<String, Integer> hashMap, String targetPath) {
        try {
            CrashStateManager.ensureDefaultDirectory();
        } catch (Throwable th) {
            CrashUtil.printError(th);
        }
        try {
            File file = new File(targetPath);
            try {
                if (!file.exists()) {
                    file.createNewFile();
                }
            } catch (Throwable e) {
                CrashUtil.printError(e);
            }
            StringBuffer stringBuffer = readFile(file);
            if (CrashUtil.isEmpty(stringBuffer)) {
                if (stringBuffer == null) {
                    stringBuffer = new StringBuffer();
                }
                stringBuffer.append(decrypt_string.decrypt(new int[]{11485, 134}));
                stringBuffer.append(str);
                stringBuffer.append(decrypt_string.decrypt(new int[]{16021, 200, 159}));
            }
            boolean z = false;
            // Zero or negative map values are skipped. If every value is skipped, the file is not
            // rewritten.
            for (Map.Entry<String, Integer> next : hashMap.entrySet()) {
                int intValue = next.getValue().intValue();
                if (intValue > 0) {
                    String key = next.getKey();
                    setCount(stringBuffer, key, intValue + parseCount(stringBuffer, key));
                    z = true;
                }
            }
            if (z) {
                writeFile(file, stringBuffer);
            }
        } catch (Throwable e) {
            CrashUtil.printError(e);
        }
    }

    /**
     * With z true, only the dump path is handled. Otherwise each file from listLogFiles is
     * handled. Returns how many postNotifyLogStatFile calls returned true.
     */
    static int notifyLogStatFiles(boolean z) {
        int i = 0;
        if (z) {
            return postNotifyLogStatFile(CrashStateManager.getDumpPath()) ? 1 : 0;
        }
        File[] listLogFiles = CrashStateManager.listLogFiles();
        if (listLogFiles != null) {
            for (File absolutePath : listLogFiles) {
                if (postNotifyLogStatFile(absolutePath.getAbsolutePath())) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Empty or nonexistent paths are rejected before any task is created. Otherwise task 755 runs
     * on that path.
     */
    private static boolean postNotifyLogStatFile(String str) {
        if (CrashUtil.isEmpty(str) || !new File(str).exists()) {
            return false;
        }
        return runLocked(str, new CommandTask(755, new Object[]{str}));
    }

    /**
     * Body of task 755. It parses the file like collectStatFile but passes each positive count to
     * CrashCallbackDispatcher.notifyAddCrashStats and does not merge the counts anywhere. Unlike
     * collectStatFile, it returns true only when at least one count was forwarded.
     */
    private static boolean notifyStatFile(String str) {
        assert str != null;
        File file = new File(str);
        StringBuffer stringBuffer = readFile(file);
        if (CrashUtil.isEmpty(stringBuffer)) {
            return false;
        }
        String header = parseHeader(stringBuffer);
        if (header == null || header.length() <= 0) {
            Logger.error(decrypt_string.decrypt(new int[]{43986, 177, 160, 179, 161, 186, 161, 182, 185}), decrypt_string.decrypt(new int[]{32687, 193, 192, 219, 198, 201, 214, 252, 219, 206, 219, 220, 235, 202, 219, 206, 198, 195, 230, 194, 223, 195, 149, 143, 223, 221, 192, 204, 202, 220, 220, 143, 193, 206, 194, 202, 143, 198, 220, 143, 198, 193, 217, 206, 195, 198, 203}), null);
            return false;
        }
        SparseArray<String> statNames = cloneStatNames();
        boolean isDebug = CrashConfig.isDebug();
        String suffix = decrypt_string.decrypt(new int[]{9992, 2});
        StringBuffer logBuffer = null;
        if (isDebug) {
            logBuffer = new StringBuffer();
            logBuffer.append(decrypt_string.decrypt(new int[]{62075, 21, 20, 15, 18, 29, 2, 40, 15, 26, 15, 8, 63, 30, 15, 26, 18, 23, 50, 22, 11, 23, 65, 91, 11, 9, 20, 24, 30, 8, 8, 53, 26, 22, 30, 65, 91}));
            logBuffer.append(header + suffix);
        }
        boolean z = false;
        try {
            for (int i = 0; i < statNames.size(); i++) {
                int keyAt = statNames.keyAt(i);
                String statName = statNames.get(keyAt);
                int count = parseCount(stringBuffer, statName);
                if (count > 0) {
                    if (isDebug) {
                        logBuffer.append(decrypt_string.decrypt(new int[]{37353, 135, 136, 132, 140, 211, 201})).append(statName);
                        logBuffer.append(decrypt_string.decrypt(new int[]{23435, 167, 171, 224, 238, 242, 177, 171})).append(keyAt);
                        logBuffer.append(decrypt_string.decrypt(new int[]{53786, 54, 58, 121, 117, 111, 116, 110, 32, 58})).append(count);
                        logBuffer.append(suffix);
                    }
                    // The count goes out before it is zeroed in the buffer. The finally block then
                    // persists the zeroes, even when a later callback throws.
                    CrashCallbackDispatcher.notifyAddCrashStats(header, keyAt, count);
                    setCount(stringBuffer, statName, 0);
                    z = true;
                }
            }
            if (isDebug) {
                Logger.debug(logBuffer.toString());
            }
            // After the per-id calls, one more call with id 1000000 and count 0 is made, but only
            // if something was forwarded.
            if (z) {
                CrashCallbackDispatcher.notifyAddCrashStats(header, 1000000, 0);
            }
        } finally {
            if (z) {
                writeFile(file, stringBuffer);
            }
        }
        return z;
    }

    /**
     * Same selection as notifyLogStatFiles, but each file is deleted through task 756. Returns how
     * many postDeleteLogStatFile calls returned true.
     */
    static int deleteLogStatFiles(boolean z) {
        int i = 0;
        if (z) {
            return postDeleteLogStatFile(CrashStateManager.getDumpPath()) ? 1 : 0;
        }
        File[] listLogFiles = CrashStateManager.listLogFiles();
        if (listLogFiles != null) {
            for (File absolutePath : listLogFiles) {
                if (postDeleteLogStatFile(absolutePath.getAbsolutePath())) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Rejects empty or nonexistent paths. Otherwise it creates task 756 on the path.
     */
    private static boolean postDeleteLogStatFile(String str) {
        if (CrashUtil.isEmpty(str) || !new File(str).exists()) {
            return false;
        }
        return runLocked(str, new CommandTask(756, new Object[]{str}));
    }

    // Allocates the read buffer, halving its size on failure but never going below 512 chars.
    private static char[] allocBuffer() {
        char[] buffer = null;
        int size = 1024;
        while (buffer == null && size > 0) {
            try {
                // The first attempt is 1024 chars.
                buffer = new char[size];
            } catch (Throwable th) {
                // After one failure the size becomes 512 and the loop retries. After a second
                // failure it becomes 256, which is below 512, so the loop stops and null is
                // returned.
                size /= 2;
                if (size < 512) {
                    break;
                }
            }
        }
        return buffer;
    }

    /**
     * Every task path goes through here, so all of them share sFileLock, with the file path as the
     * second argument.
     */
    private static boolean runLocked(String str, CommandTask commandTask) {
        return CrashStateManager.lockAndRun(sFileLock, str, commandTask);
    }

    /**
     * A true result from CrashSwitch.checkSwitch skips the collection and returns false. Otherwise
     * task 752 runs on the given path.
     */
    static boolean postCollectStatFile(String str, boolean z) {
        if (CrashSwitch.checkSwitch(z, decrypt_string.decrypt(new int[]{27718, 37, 52, 39, 53, 46, 102, 34, 35, 50, 39, 47, 42, 102, 52, 35, 54, 41, 52, 50}))) {
            return false;
        }
        return runLocked(str, new CommandTask(752, new Object[]{str}));
    }

    /**
     * Returns null for ids the table does not hold, which doIncreaseStat treats as an error.
     */
    private static String getStatName(int i) {
        initStatNames();
        synchronized (sStatNames) {
            return sStatNames.get(i);
        }
    }

    private static SparseArray<String> cloneStatNames() {
        initStatNames();
        synchronized (sStatNames) {
            return sStatNames.clone();
        }
    }

    /**
     * Fills the table only while it is empty, under its own monitor, so concurrent first callers
     * insert the 39 id-to-name pairs once. Every id that recordStartupStats increments is among
     * them.
     */
    private static void initStatNames() {
        synchronized (sStatNames) {
            if (sStatNames.size() == 0) {
                sStatNames.put(100, decrypt_string.decrypt(new int[]{47255, 228, 227, 246, 229, 227, 200, 231, 225}));
                sStatNames.put(102, decrypt_string.decrypt(new int[]{29118, 205, 202, 223, 204, 202, 225, 214, 206, 200}));
                sStatNames.put(1, decrypt_string.decrypt(new int[]{44074, 75, 70, 70, 117, 75, 70, 70}));
                sStatNames.put(2, decrypt_string.decrypt(new int[]{5787, 250, 247, 247, 196, 253, 252}));
                sStatNames.put(101, decrypt_string.decrypt(new int[]{5363, 146, 159, 159, 172, 145, 148}));
                sStatNames.put(3, decrypt_string.decrypt(new int[]{29835, 225, 234, 253, 234, 212, 237, 236}));
                sStatNames.put(4, decrypt_string.decrypt(new int[]{64735, 181, 190, 169, 190, 128, 189, 184}));
                sStatNames.put(7, decrypt_string.decrypt(new int[]{28882, 188, 179, 166, 187, 164, 183, 141, 180, 181}));
                sStatNames.put(8, decrypt_string.decrypt(new int[]{32171, 197, 202, 223, 194, 221, 206, 244, 201, 204}));
                sStatNames.put(27, decrypt_string.decrypt(new int[]{39729, 95, 80, 69, 88, 71, 84, 110, 80, 95, 67, 110, 87, 86}));
                sStatNames.put(28, decrypt_string.decrypt(new int[]{63998, 144, 159, 138, 151, 136, 155, 161, 159, 144, 140, 161, 156, 153}));
                sStatNames.put(9, decrypt_string.decrypt(new int[]{55819, 101, 106, 127, 98, 125, 110, 84, 100, 96}));
                sStatNames.put(10, decrypt_string.decrypt(new int[]{57615, 122, 97, 106, 119, 127, 80, 110, 97, 125}));
                sStatNames.put(29, decrypt_string.decrypt(new int[]{30925, 184, 163, 168, 181, 189, 146, 161, 162, 186, 160, 168, 160}));
                sStatNames.put(30, decrypt_string.decrypt(new int[]{8643, 182, 173, 166, 187, 179, 156, 168, 170, 175, 175, 166, 167}));
                sStatNames.put(31, decrypt_string.decrypt(new int[]{14772, 193, 218, 209, 204, 196, 235, 209, 204, 221, 192}));
                sStatNames.put(32, decrypt_string.decrypt(new int[]{51016, 61, 38, 45, 48, 56, 23, 58, 45, 59, 60, 41, 58, 60}));
                sStatNames.put(11, decrypt_string.decrypt(new int[]{9342, 11, 16, 27, 6, 14, 33, 24, 25}));
                sStatNames.put(12, decrypt_string.decrypt(new int[]{59551, 234, 241, 250, 231, 239, 192, 253, 248}));
                sStatNames.put(40, decrypt_string.decrypt(new int[]{32445, 220, 211, 207, 226, 219, 218}));
                sStatNames.put(41, decrypt_string.decrypt(new int[]{48877, 140, 131, 159, 178, 143, 138}));
                sStatNames.put(42, decrypt_string.decrypt(new int[]{61495, 86, 89, 69, 104, 84, 69, 104, 81, 80}));
                sStatNames.put(43, decrypt_string.decrypt(new int[]{46044, 189, 178, 174, 131, 191, 174, 131, 190, 187}));
                sStatNames.put(13, decrypt_string.decrypt(new int[]{20933, 169, 170, 162, 154, 176, 181, 154, 182, 176, 166, 166}));
                sStatNames.put(14, decrypt_string.decrypt(new int[]{20556, 32, 35, 43, 19, 57, 60, 19, 42, 45, 37, 32}));
                sStatNames.put(15, decrypt_string.decrypt(new int[]{14550, 186, 185, 177, 137, 179, 187, 166, 162, 175}));
                sStatNames.put(200, decrypt_string.decrypt(new int[]{23079, 75, 72, 64, 120, 83, 74, 87}));
                sStatNames.put(16, decrypt_string.decrypt(new int[]{34472, 196, 199, 207, 247, 201, 202, 204, 247, 201, 196, 196}));
                sStatNames.put(22, decrypt_string.decrypt(new int[]{19772, 80, 83, 91, 99, 93, 94, 88, 99, 94, 73, 85, 80, 72, 85, 82}));
                sStatNames.put(23, decrypt_string.decrypt(new int[]{41845, 25, 26, 18, 42, 20, 23, 17, 42, 22, 0, 6, 1, 26, 24}));
                sStatNames.put(17, decrypt_string.decrypt(new int[]{42263, 123, 120, 112, 72, 123, 118, 101, 112, 114}));
                sStatNames.put(18, decrypt_string.decrypt(new int[]{46689, 13, 14, 6, 62, 20, 17, 62, 0, 13, 13}));
                sStatNames.put(19, decrypt_string.decrypt(new int[]{50035, 31, 28, 20, 44, 6, 3, 44, 17, 10, 7, 22, 0}));
                sStatNames.put(20, decrypt_string.decrypt(new int[]{23552, 108, 111, 103, 95, 117, 112, 95, 99, 114, 97, 115, 104}));
                sStatNames.put(21, decrypt_string.decrypt(new int[]{63290, 86, 85, 93, 101, 79, 74, 101, 89, 79, 73, 78, 85, 87}));
                sStatNames.put(24, decrypt_string.decrypt(new int[]{44679, 235, 232, 224, 216, 253, 238, 247, 247, 226, 227}));
                sStatNames.put(201, decrypt_string.decrypt(new int[]{47817, 165, 166, 174, 150, 172, 167, 170, 172, 173}));
                sStatNames.put(25, decrypt_string.decrypt(new int[]{10504, 100, 103, 111, 87, 122, 109, 102, 105, 101, 109, 108}));
                sStatNames.put(26, decrypt_string.decrypt(new int[]{38221, 33, 34, 42, 18, 62, 44, 43, 40, 18, 62, 38, 36, 61}));
            }
        }
    }

    /**
     * Does nothing when CrashInfo is disabled or the process is the system process. Only the main
     * process records startup stats, collects the backup file and then switches CrashSwitch off
     * again.
     */
    static void handleStats(boolean z) {
        if (CrashInfo.isEnabled() && !CrashStateManager.isSystemProcess()) {
            CrashInfo.prepare();
            if (!CrashSwitch.isOn()) {
                CrashSwitch.switchOn(z);
            }
            if (CrashStateManager.isMainProcess()) {
                recordStartupStats(z);
                postCollectStatFile(CrashStateManager.getBackupPath(), z);
                CrashSwitch.switchOff(z);
            }
        }
    }

    /**
     * Creates a collect task for each crash file with z false. Returns how many
     * postCollectStatFile calls returned true.
     */
    static int collectCrashStatFiles() {
        int i = 0;
        File[] listCrashFiles = CrashStateManager.listCrashFiles();
        if (listCrashFiles != null) {
            for (File absolutePath : listCrashFiles) {
                if (postCollectStatFile(absolutePath.getAbsolutePath(), false)) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * No existence check is made here. Task 753 itself returns false for a path that is gone.
     */
    static boolean postDeleteCrashStatFile(String str) {
        return runLocked(str, new CommandTask(753, new Object[]{str}));
    }

    /**
     * Deletes each crash file through task 753. Returns how many postDeleteCrashStatFile calls
     * returned true.
     */
    static int deleteCrashStatFiles() {
        int i = 0;
        File[] listCrashFiles = CrashStateManager.listCrashFiles();
        if (listCrashFiles != null) {
            for (File absolutePath : listCrashFiles) {
                if (postDeleteCrashStatFile(absolutePath.getAbsolutePath())) {
                    i++;
                }
            }
        }
        return i;
    }

    /**
     * Double-checked initialisation. If checkSwitch returns true, sInitialized stays false, so a
     * later call, such as the delayed one from onTimeout, tries again.
     */
    static void recordStartupStats(boolean z) {
        if (!sInitialized) {
            synchronized (sInitLock) {
                if (!sInitialized) {
                    if (!CrashSwitch.checkSwitch(z, decrypt_string.decrypt(new int[]{4850, 145, 128, 147, 129, 154, 210, 150, 151, 134, 147, 155, 158}))) {
                        boolean markerSet = false;
                        // The main marker takes precedence over the backup marker, and
                        // readNativeFlag is consulted only when one of the markers is set. For
                        // example, a main marker with the native flag true increments ids 2, 42, 1
                        // and 100 by one each, which makes four tasks. With neither marker set,
                        // only id 100 is incremented.
                        if (CrashStateManager.isMainMarkerSet()) {
                            increaseStat(2, 1);
                            markerSet = true;
                            if (CrashStateManager.readNativeFlag()) {
                                increaseStat(42, 1);
                            }
                        } else if (CrashStateManager.isBackupMarkerSet()) {
                            increaseStat(101, 1);
                            markerSet = true;
                            if (CrashStateManager.readNativeFlag()) {
                                increaseStat(43, 1);
                            }
                        }
                        if (markerSet) {
                            increaseStat(1, 1);
                        }
                        increaseStat(100, 1);
                        sInitialized = true;
                    }
                }
            }
        }
    }

    /**
     * Posts task 700 through HandlerDispatcher.postDelayed with first argument 1 and a delay of
     * 3000 ms. onTimeout then turns that task into recordStartupStats(false).
     */
    static void scheduleStartupStats() {
        HandlerDispatcher.postDelayed(1, new CommandTask(700), 3000L);
    }

    /**
     * Ignores every id except 700. The call passes z as false.
     */
    public static void onTimeout(int i) {
        if (i == 700) {
            recordStartupStats(false);
        }
    }

    // Runs a queued command task by its id.
    public static boolean onMessage(int i, Object[] objArr) {
        // The argument arrays are read in the order the post methods built them. For example, 751
        // expects an Integer id followed by an Integer step.
        switch (i) {
            case 751:
                assert objArr != null;
                return doIncreaseStat(((Integer) objArr[0]).intValue(), ((Integer) objArr[1]).intValue());
            case 752:
                assert objArr != null;
                return collectStatFile((String) objArr[0]);
            // Returns true after calling delete even if delete itself returns false. Returns false
            // only when the file no longer exists. Case 756 behaves the same way.
            case 753: {
                assert objArr != null;
                String str = (String) objArr[0];
                File file = new File(str);
                if (!file.exists()) {
                    return false;
                }
                file.delete();
                return true;
            }
            case 754:
                assert objArr != null;
                mergeStats((String) objArr[0], (HashMap) objArr[1], (String) objArr[2]);
                return true;
            case 755:
                assert objArr != null;
                return notifyStatFile((String) objArr[0]);
            case 756: {
                assert objArr != null;
                String path = (String) objArr[0];
                File file = new File(path);
                if (!file.exists()) {
                    return false;
                }
                file.delete();
                return true;
            }
            // Any id not handled above returns false without touching files.
            default:
                return false;
        }
    }
}
