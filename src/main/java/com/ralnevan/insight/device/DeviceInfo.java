/*
 * Probes the running device through static helpers that each catch their own failures and return a
 * default instead of throwing. Some answers come from running a shell command and reading its
 * first output line, others from Build fields, loading a class by name, or reading files and
 * directory listings. getCpuCount tries its sources in a fixed order, takes the first positive
 * result and keeps it in a static field. hasHookClass records in a static flag that its check ran
 * and reports the answer through the shared CrashSender.hookFound field. No lock guards any of
 * this static state.
 */
package com.ralnevan.insight.device;

import android.os.Build;
import android.text.TextUtils;

import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.crash.CrashSender;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DeviceInfo {
    /**
     * Set after the first class lookup, whether it hit or missed, so later calls skip the lookup;
     * the answer itself lives in CrashSender.hookFound.
     */
    private static boolean classChecked;
    /**
     * -1 means not yet computed; getCpuCount only ever stores values of 1 or more.
     */
    private static int cpuCount = -1;
    private static final Pattern cpuPattern;

    /**
     * Returns the first output line of a fixed command run through execShellLine, or null if the
     * command can't be run or prints nothing.
     */
    public static String getSystemProperty() {
        return execShellLine(decrypt_string.decrypt(new int[] { 4286, 204, 209, 144, 220, 203, 215, 210, 218, 144, 200, 219, 204, 205, 215, 209, 208, 144, 219, 211, 203, 215 }));
    }

    /**
     * An empty or null argument is replaced by the first line of a shell command's output; the
     * value matches when its lower-cased form starts with a fixed prefix, and otherwise
     * isBrandMatched decides, so a non-matching value can still give true from the Build brand or
     * manufacturer.
     */
    public static boolean isVendor(String value) {
        if (TextUtils.isEmpty(value)) {
            value = execShellLine(decrypt_string.decrypt(new int[] { 45463, 229, 248, 185, 245, 226, 254, 251, 243, 185, 225, 242, 229, 228, 254, 248, 249, 185, 242, 250, 226, 254 }));
        }
        if (!TextUtils.isEmpty(value)) {
            if (value.toLowerCase(Locale.getDefault()).startsWith(decrypt_string.decrypt(new int[] { 27984, 53, 61, 63, 36, 57, 63, 62, 37, 57 }))) {
                return true;
            }
        }
        return isBrandMatched();
    }

    // Runs the command and returns the first line of its output, or null on failure.
    private static String execShellLine(final String s) {
        BufferedReader reader = null;
        String line = null;
        Process process;
        try {
            final Runtime runtime = Runtime.getRuntime();
            // The command is appended directly to this prefix, and String.valueOf turns a null s
            // into the text null; Runtime.exec(String) splits the joined line on whitespace, so a
            // single argument can't contain spaces.
            final String prefix = decrypt_string.decrypt(new int[] { 34526, 185, 187, 170, 174, 172, 177, 174, 254 });
            process = runtime.exec(prefix.concat(String.valueOf(s)));
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            // Only the first line is read and the process is not waited on; any further output is
            // left unread.
            line = reader.readLine();
            reader.close();
        }
        catch (Throwable t) {
            // A failure after readLine succeeded, such as one in close, still returns the line
            // already read; a failure before that returns null.
            return line;
        }
        finally {
            // Runs on every path, including after the explicit close above.
            IoUtils.closeQuietly(reader);
        }
        return line;
    }

    /**
     * Loading the class succeeds only if the class loader can find it; a miss throws, is ignored,
     * and leaves CrashSender.hookFound untouched, so the method then returns whatever that shared
     * flag already holds.
     */
    public static boolean hasHookClass() {
        if (!classChecked) {
            final String className = decrypt_string.decrypt(new int[] { 6055, 202, 206, 210, 206, 137, 200, 212, 137, 229, 210, 206, 203, 195 });
            try {
                if (Class.forName(className) != null) {
                    CrashSender.hookFound = true;
                    classChecked = true;
                    return CrashSender.hookFound;
                }
            }
            catch (Exception ex) {}
            // Marking the check done on a miss too means a class that becomes loadable later is
            // never detected here.
            classChecked = true;
        }
        return CrashSender.hookFound;
    }

    /**
     * Reads only the first line of the file at the given path and turns it into a count with
     * parseCpuIndex; a missing file, an empty file or a line the pattern rejects all give -1, and
     * the reader is closed on each path.
     */
    private static int readCpuCountFile(final String s) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(s)));
            final String line = bufferedReader.readLine();
            if (line == null) {
                return -1;
            }
            return parseCpuIndex(line);
        }
        catch (Throwable t) {
            return -1;
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                }
                catch (IOException ex) {}
            }
        }
    }

    /**
     * True when Build.DISPLAY contains one decrypted substring or Build.USER equals another
     * exactly; both tests are case-sensitive.
     */
    public static boolean isTestBuild() {
        return Build.DISPLAY.contains(decrypt_string.decrypt(new int[] { 28828, 218, 240, 229, 241, 249 })) || Build.USER.equals(decrypt_string.decrypt(new int[] { 58938, 92, 86, 67, 87, 95 }));
    }

    // The result is cached once a positive count has been found.
    public static int getCpuCount() {
        int count = DeviceInfo.cpuCount;
        if (count > 0) {
            return count;
        }
        // Each later source runs only while the count is still not positive: two single-line
        // files, then a directory listing, then the runtime's processor count, then 1. For
        // example, if both files are unreadable and the listing holds four matching entries, the
        // result is 4.
        count = readCpuCountFile(decrypt_string.decrypt(new int[] { 15976, 71, 27, 17, 27, 71, 12, 13, 30, 1, 11, 13, 27, 71, 27, 17, 27, 28, 13, 5, 71, 11, 24, 29, 71, 24, 7, 27, 27, 1, 10, 4, 13 }));
        if (count <= 0) {
            count = readCpuCountFile(decrypt_string.decrypt(new int[] { 54069, 26, 70, 76, 70, 26, 81, 80, 67, 92, 86, 80, 70, 26, 70, 76, 70, 65, 80, 88, 26, 86, 69, 64, 26, 69, 71, 80, 70, 80, 91, 65 }));
        }
        if (count <= 0) {
            count = countCpuDirs(decrypt_string.decrypt(new int[] { 14595, 44, 112, 122, 112, 44, 103, 102, 117, 106, 96, 102, 112, 44, 112, 122, 112, 119, 102, 110, 44, 96, 115, 118, 44 }));
        }
        if (count <= 0) {
            count = Runtime.getRuntime().availableProcessors();
        }
        if (count <= 0) {
            count = 1;
        }
        // Every path reaches this point with 1 or more, so the first call always fills the cache
        // and later calls return at the check above.
        DeviceInfo.cpuCount = count;
        return count;
    }

    static {
        // Compiled once at class load because the field is final and shared by every parseCpuIndex
        // call.
        cpuPattern = Pattern.compile(decrypt_string.decrypt(new int[] { 32891, 37, 75, 86, 83, 32, 39, 31, 38, 80, 82, 95 }));
    }

    /**
     * The whole line must match, not just a prefix; capture group 1 is parsed as a decimal int and
     * increased by one, so a captured 7 yields 8. No match, or a group Integer.parseInt rejects,
     * such as one beyond the int range, gives -1.
     */
    private static int parseCpuIndex(final String input) {
        final Matcher matcher = DeviceInfo.cpuPattern.matcher(input);
        if (!matcher.matches()) {
            return -1;
        }
        final String group = matcher.group(1);
        try {
            return Integer.parseInt(group) + 1;
        }
        catch (NumberFormatException ex) {
            return -1;
        }
    }

    /**
     * Counts the entries whose names fully match the filter's pattern; listFiles returns null when
     * the path is not a readable directory, and that case, zero matches or any thrown error all
     * give -1 so getCpuCount moves on.
     */
    private static int countCpuDirs(final String pathname) {
        try {
            final File[] listFiles = new File(pathname).listFiles(new FilenameFilter() {
                private final Pattern pattern = Pattern.compile(decrypt_string.decrypt(new int[] { 9641, 247, 202, 217, 220, 242, 245, 205, 244, 130, 141 }));

                @Override
                public final boolean accept(final File file, final String input) {
                    return pattern.matcher(input).matches();
                }
            });
            if (listFiles != null && listFiles.length > 0) {
                return listFiles.length;
            }
        }
        catch (Throwable t) {}
        return -1;
    }

    /**
     * True when Build.BRAND, lower-cased with the default locale, starts with the fixed prefix;
     * failing that, Build.MANUFACTURER is tested the same way, and an empty manufacturer gives
     * false. Any error during the check also gives false.
     */
    private static boolean isBrandMatched() {
        try {
            final boolean brandEmpty = TextUtils.isEmpty(Build.BRAND);
            final String prefix = decrypt_string.decrypt(new int[] { 47381, 125, 96, 116, 98, 112, 124 });
            if (brandEmpty || !Build.BRAND.toLowerCase(Locale.getDefault()).startsWith(prefix)) {
                if (TextUtils.isEmpty(Build.MANUFACTURER)) {
                    return false;
                }
                if (!Build.MANUFACTURER.toLowerCase(Locale.getDefault()).startsWith(prefix)) {
                    return false;
                }
            }
            return true;
        }
        catch (Throwable t) {
            return false;
        }
    }
}
