/*
 * Static file, process and environment helpers for the crash SDK. The file methods read, write,
 * copy and delete files, log failures through printError, and close every stream with
 * closeQuietly. init stores the application context and directory paths that the getters return.
 * doInit runs two external commands once, caches the su path and process listing it finds, and
 * pushes them to native code; getSuPath, getPsOutput and handleTask run it on first use, and
 * scheduleInit runs it after a delay. isRooted combines that cached listing with a check of
 * Build.TAGS.
 */
package com.uc.crashsdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.common.decrypt_string;
import com.uc.crashsdk.CrashConfig;
import com.uc.crashsdk.CrashStateManager;
import com.uc.crashsdk.JNIBridge;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.util.ArrayList;

public class CrashUtil {
    /**
     * These are filled by init; they stay null until it has run.
     */
    private static Context appContext = null;
    private static String dataDir = null;
    private static String nativeLibDir = null;
    /**
     * These hold the results of doInit and are only ever written under lock.
     */
    private static String psOutput = null;
    private static String sourceDir = null;
    private static String suPath = null;

    /**
     * Missing parent directories are created first. A directory target is replaced by a file of
     * the source's name inside it. The copy uses a 524288-byte (512 KiB) buffer, and any failure
     * closes both streams and is rethrown.
     */
    public static void copyFile(File source, File target) throws IOException {
        FileInputStream input = null;
        OutputStream output = null;
        byte[] bytes = new byte[524288];
        File parentFile = target.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        if (target.isDirectory()) {
            target = new File(target, source.getName());
        }
        try {
            input = new FileInputStream(source);
        } catch (Throwable th) {
            closeQuietly(input);
            closeQuietly(output);
            throw th;
        }
        try {
            output = new FileOutputStream(target);
            while (true) {
                int length = input.read(bytes);
                if (-1 == length) {
                    break;
                }
                output.write(bytes, 0, length);
            }
        } catch (Throwable th) {
            closeQuietly(input);
            closeQuietly(output);
            throw th;
        }
        closeQuietly(input);
        closeQuietly(output);
    }

    /**
     * Deletion is depth-first, because File.delete cannot remove a non-empty directory. The first
     * child that fails stops the walk and returns false, leaving later entries in place.
     */
    public static boolean deleteDir(File file) {
        if (file.isDirectory()) {
            String[] list = file.list();
            if (list != null) {
                for (String childName : list) {
                    if (!deleteDir(new File(file, childName))) {
                        return false;
                    }
                }
            }
        }
        return file.delete();
    }

    public static void clearFile(File clearFile) {
        // The write goes through writeText, so a failure is only logged and never reported to the
        // caller.
        writeText(clearFile, decrypt_string.decrypt(new int[]{40834}));
    }

    /**
     * A missing file or a read error returns the decoded default instead of null. Each 256-byte
     * chunk is turned into text with the platform default charset.
     */
    public static String readText(File textFile) {
        FileInputStream input = null;
        String directory = decrypt_string.decrypt(new int[]{8873});
        if (!textFile.exists()) {
            return directory;
        }
        try {
            input = new FileInputStream(textFile);
            byte[] bytes = new byte[256];
            StringBuilder builder = new StringBuilder();
            while (true) {
                int length = input.read(bytes);
                if (length <= 0) {
                    break;
                }
                builder.append(new String(bytes, 0, length));
            }
            directory = builder.toString();
            return directory;
        } catch (Throwable th) {
            printError(th);
            return directory;
        } finally {
            closeQuietly(input);
        }
    }

    public static String readHeadText(File textFile) {
        // At most 64 bytes are read, and errors are only logged.
        return readBytesAsString(textFile, 64, true);
    }

    /**
     * This uses a single read call, so it returns at most length bytes. A missing file, an empty
     * file or any error gives null. Despite its name, noThrow only decides whether the error is
     * printed, and nothing is ever thrown.
     */
    public static String readBytesAsString(File textFile, int length, boolean noThrow) {
        FileInputStream input = null;
        try {
            input = new FileInputStream(textFile);
            byte[] bytes = new byte[length];
            int len = input.read(bytes);
            if (len > 0) {
                String string = new String(bytes, 0, len);
                return string;
            }
        } catch (Throwable th) {
            if (noThrow) {
                printError(th);
            }
        } finally {
            closeQuietly(input);
        }
        return null;
    }

    public static byte[] readBytes(File bytesFile) {
        FileInputStream input = null;
        if (!bytesFile.exists()) {
            return null;
        }
        try {
            // The buffer size comes from the file length cast to int, and one read call fills it.
            byte[] bytes = new byte[((int) bytesFile.length())];
            input = new FileInputStream(bytesFile);
            input.read(bytes);
            return bytes;
        } catch (Throwable th) {
            printError(th);
            return null;
        } finally {
            closeQuietly(input);
        }
    }

    /**
     * A maxLineCount of zero or less means no limit; with 3, the loop stops right after the third
     * line. On an error, the lines read so far are returned.
     */
    public static ArrayList<String> readLines(File file, int maxLineCount) {
        FileReader reader = null;
        BufferedReader bufferedReader = null;
        ArrayList<String> lines = new ArrayList<>();
        try {
            reader = new FileReader(file);
            bufferedReader = new BufferedReader(reader, 512);
            int nCount = 0;
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                lines.add(line);
                nCount++;
                if (maxLineCount > 0 && nCount >= maxLineCount) {
                    break;
                }
            }
            return lines;
        } catch (Throwable th) {
            printError(th);
            return lines;
        } finally {
            closeQuietly(reader);
            closeQuietly(bufferedReader);
        }
    }

    /**
     * The file is created or truncated. The method returns true only when the write and the flush
     * both succeed.
     */
    public static boolean writeBytes(File bytesFile, byte[] bytesData) {
        boolean result = false;
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(bytesFile);
            output.write(bytesData);
            output.flush();
            result = true;
            closeQuietly(output);
        } catch (Throwable e) {
            printError(e);
            closeQuietly(output);
        }
        return result;
    }

    /**
     * FileWriter encodes the text with the platform default charset, and any existing content is
     * replaced.
     */
    public static boolean writeText(File textFile, String textData) {
        boolean result = false;
        FileWriter writer = null;
        try {
            writer = new FileWriter(textFile);
            writer.write(textData, 0, textData.length());
            result = true;
            closeQuietly(writer);
        } catch (Throwable e) {
            printError(e);
            closeQuietly(writer);
        }
        return result;
    }

    /**
     * Null is ignored. A failure in close is printed even when debug is off.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable th) {
                printErrorAlways(th);
            }
        }
    }

    /**
     * With checkIsExt, the trimmed text is kept only when its lowercase form starts with the
     * decoded prefix; otherwise the raw, untrimmed text is kept. A missing file, blank content or
     * a prefix mismatch all fall back to defValue.
     */
    public static String readFileOrDefault(String path, String defValue, boolean checkIsExt) {
        String result = null;
        if (new File(path).exists()) {
            String readText = FileCodec.readText(path);
            if (!isEmpty(readText)) {
                if (checkIsExt) {
                    String trimmedText = readText.trim();
                    readText = decrypt_string.decrypt(new int[]{47035, 211, 207, 207, 203});
                    if (trimmedText.toLowerCase().startsWith(readText)) {
                        result = trimmedText;
                    }
                } else {
                    result = readText;
                }
            }
        }
        return result != null ? result : defValue;
    }

    public static boolean isEmpty(String text) {
        // Text that is only whitespace counts as empty.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isEmpty(StringBuffer sbBuffer) {
        // Unlike the String overload, whitespace here is not trimmed, so a buffer holding one
        // space is not empty.
        return sbBuffer == null || sbBuffer.length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    /**
     * For example, " 42 " gives 42, "-5" is clamped to 0, and "abc" fails parsing and gives 0.
     */
    public static long parseLongOrZero(String numText) {
        long uiLong = 0;
        if (!isEmpty(numText)) {
            try {
                uiLong = Long.parseLong(numText.trim());
                if (uiLong < 0) {
                    uiLong = 0;
                }
            } catch (NumberFormatException e) {
            }
        }
        return uiLong;
    }

    public static void printError(Throwable t) {
        printStackTrace(t, false);
    }

    public static void printErrorAlways(Throwable t) {
        printStackTrace(t, true);
    }

    /**
     * Anything thrown here, including from CrashConfig.isDebug, is swallowed so that logging can
     * never fail its caller.
     */
    private static void printStackTrace(Throwable t, boolean forcePrint) {
        try {
            if (forcePrint || CrashConfig.isDebug()) {
                t.printStackTrace();
            }
        } catch (Throwable th) {
        }
    }
    
    /**
     * A second call logs a warning but still overwrites every cached value.
     */
    public static void init(Context context) {
        if (appContext != null) {
            Logger.warn(decrypt_string.decrypt(new int[]{43652, 233, 199, 235, 234, 240, 225, 252, 240, 164, 237, 247, 164, 225, 252, 237, 247, 240, 225, 224}));
        }
        appContext = context;
        ApplicationInfo appInfo = context.getApplicationInfo();
        dataDir = appInfo.dataDir;
        sourceDir = appInfo.sourceDir;
        // The field is not part of the public API, so it is read by reflection
        String fieldName = decrypt_string.decrypt(new int[]{34139, 43, 41, 50, 54, 58, 41, 34, 24, 43, 46, 26, 57, 50});
        try {
            Field field = ApplicationInfo.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            // If the lookup fails or the value is not a String, nativeLibDir stays null and
            // getNativeLibDir falls back to its decoded default.
            Object obj = field.get(appInfo);
            if (obj != null) {
                if (obj instanceof String) {
                    nativeLibDir = (String) obj;
                }
            }
        } catch (Throwable th) {
            printError(th);
        }
    }

    public static Context getContext() {
        return appContext;
    }

    public static String getDataDir() {
        return dataDir;
    }

    public static String getSourceDir() {
        return sourceDir;
    }

    public static String getNativeLibDir() {
        if (nativeLibDir != null) {
            return nativeLibDir;
        }
        return decrypt_string.decrypt(new int[]{6100});
    }

    /**
     * hasSuBinary is checked first, and it may run doInit's external commands synchronously on the
     * calling thread.
     */
    public static boolean isRooted() {
        if (hasSuBinary()) {
            return true;
        }
        return isTestKeys();
    }

    public static boolean isTestKeys() {
        String buildTag = Build.TAGS;
        if (buildTag != null && buildTag.contains(decrypt_string.decrypt(new int[]{12727, 195, 210, 196, 195, 154, 220, 210, 206, 196}))) {
            return true;
        }
        return false;
    }

    /**
     * Only the listing text before the first occurrence of the decoded marker is searched. A
     * marker at index 0 leaves nothing before it, so the method returns false.
     */
    public static boolean hasSuBinary() {
        String psOutput = getPsOutput();
        if (isEmpty(psOutput)) {
            return false;
        }
        int indexOf = psOutput.indexOf(decrypt_string.decrypt(new int[]{32293, 5, 87, 74, 74, 81, 5}));
        if (indexOf > 0) {
            String substring = psOutput.substring(0, indexOf);
            if (substring.contains(decrypt_string.decrypt(new int[]{33677, 245})) || substring.contains(decrypt_string.decrypt(new int[]{6741, 38}))) {
                return true;
            }
        }
        return false;
    }

    public static String getSuPath() {
        // doInit blocks here on first use while it runs its commands.
        doInit();
        if (isEmpty(suPath)) {
            return decrypt_string.decrypt(new int[]{21842});
        }
        return suPath;
    }

    public static String getPsOutput() {
        doInit();
        if (isEmpty(psOutput)) {
            return decrypt_string.decrypt(new int[]{15720});
        }
        return psOutput;
    }

    public static void scheduleInit() {
        // The task is posted to run 15000 ms later with command 800, the value that handleTask
        // sends to doInit.
        HandlerDispatcher.postDelayed(0, new CommandTask(800), 15000);
    }

    public static void handleTask(int command) {
        switch (command) {
            case 800:
                doInit();
                return;
            default:
                // Other commands trip the assert only when assertions are enabled; otherwise they
                // are ignored.
                assert false;
                return;
        }
    }

    /**
     * This pair makes doInit run once. The unlocked check skips the lock after the first run, and
     * the check inside it stops a second thread that was waiting.
     */
    private static Object lock = new Object();
    private static boolean initialized = false;

    private static void doInit() {
        if (!initialized) {
            synchronized (lock) {
                if (initialized) {
                    return;
                }
                String[] command = new String[]{decrypt_string.decrypt(new int[]{13592, 107, 112}), decrypt_string.decrypt(new int[]{16253, 80, 30}), decrypt_string.decrypt(new int[]{46580, 128, 141, 132, 145, 212, 135, 129})};
                String line = execAndRead(command);
                if (!isEmpty(line)) {
                    // Char 32 is a space, and 47 below is '/'. For output "a b/c/d" that contains
                    // the marker, the space is at 1, the next '/' is at 3, and suPath becomes
                    // "/c/d".
                    int pos = line.trim().indexOf(32);
                    if (pos > 0) {
                        String psPidAndName = line.trim();
                        if (psPidAndName.contains(decrypt_string.decrypt(new int[]{6513, 94, 2, 4}))) {
                            pos = psPidAndName.indexOf(47, pos + 1);
                            if (pos > 0) {
                                suPath = psPidAndName.substring(pos);
                                // The second command takes the extracted suPath as its last
                                // argument, and its trimmed output becomes psOutput.
                                command = new String[]{decrypt_string.decrypt(new int[]{19707, 151, 136}), decrypt_string.decrypt(new int[]{51194, 215, 150}), suPath};
                                line = execAndRead(command);
                                if (!isEmpty(line)) {
                                    psOutput = line.trim();
                                }
                            }
                        }
                    }
                }
                // This is set even when a step above fails, so a failed probe is never retried.
                initialized = true;
            }
            // This runs outside the lock, and only by the thread that actually performed the
            // initialization.
            syncToNative();
        }
    }

    public static void syncToNative() {
        // Both values are sent only in native mode, and only after doInit has finished.
        if (CrashStateManager.nativeMode && initialized) {
            JNIBridge.set(123, suPath);
            JNIBridge.set(124, psOutput);
        }
    }

    /**
     * Every stdout line is joined with no separator, and the result is trimmed. Any failure gives
     * null. Stderr is not read, and the method does not wait for the process to exit.
     */
    private static String execAndRead(String[] cmd) {
        String result = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        try {
            Runtime rt = Runtime.getRuntime();
            isr = new InputStreamReader(rt.exec(cmd).getInputStream());
            br = new BufferedReader(isr, 512);
            StringBuilder sb = new StringBuilder();
            while (true) {
                String temp = br.readLine();
                if (temp == null) {
                    break;
                }
                sb.append(temp);
            }
            result = sb.toString().trim();
        } catch (Throwable th) {
            printError(th);
        } finally {
            closeQuietly(br);
            closeQuietly(isr);
        }
        return result;
    }

    private static final char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String md5(String str) {
        try {
            // The string is encoded with the decoded charset name and hashed with the decoded
            // algorithm name.
            byte[] data = str.getBytes(decrypt_string.decrypt(new int[]{60134, 147, 146, 128, 203, 222}));
            MessageDigest md = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{30069, 56, 49, 64}));
            md.update(data);
            byte[] digest = md.digest();
            int digestLen = digest.length;
            StringBuilder md5 = new StringBuilder(digestLen * 2);
            for (byte b : digest) {
                // Each byte becomes two hex characters, high nibble first. For byte 0xAF (-81), (b
                // & 240) >> 4 is 10, giving 'a', and b & 15 is 15, giving 'f'.
                md5.append(hexDigits[(b & 240) >> 4]);
                md5.append(hexDigits[b & 15]);
            }
            return md5.toString();
        } catch (Exception e) {
            Logger.error(decrypt_string.decrypt(new int[]{40749, 78, 95, 76, 94, 69, 94, 73, 70}), decrypt_string.decrypt(new int[]{50595, 196, 198, 215, 238, 231, 150, 153, 131}), e);
            // An unsupported charset or algorithm is logged and returns null.
            return null;
        }
    }
}
