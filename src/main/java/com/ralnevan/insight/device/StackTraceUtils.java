/*
 * Turns throwables, stack frames, thread stacks and log files into text, JSON, frame arrays or a
 * hex digest, each output bounded so a deep or cyclic trace stays finite. One recursive walk over
 * cause and suppressed chains is written three ways: printStackTraceTo with printChainedStack
 * prints text, collectFrames with collectChainedFrames builds a frame list, and writeNativeStack
 * with writeNativeCause writes to a file descriptor through NativeImpl. The printing and
 * collecting walks share an identity-based set of visited throwables and halve their frame budget
 * at each level. Outside readLogTail, most public entry points catch every Throwable and return
 * null, a fixed string or a partial result instead of throwing.
 */
package com.ralnevan.insight.device;

import android.text.TextUtils;

import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.nativecrash.NativeImpl;
import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers only; every method keeps its state in locals or in the one shared marker frame
 * below.
 */
public final class StackTraceUtils {
    /**
     * One shared marker frame with line number 0, added to lists by collectFrames and
     * collectChainedFrames where a throwable section starts, where frames were skipped and where a
     * throwable was already visited.
     */
    private static final StackTraceElement TRUNCATED_FRAME = new StackTraceElement(decrypt_string.decrypt(new int[]{39863}), decrypt_string.decrypt(new int[]{39863}), decrypt_string.decrypt(new int[]{39863}), 0);

    /**
     * Returns null for an empty path or a missing file. Otherwise it keeps the first 257 lines
     * (lineCount 0 through 256) and the last 256 of the rest, with a dropped-line count between
     * them. Example: a 1000-line file gives 257 head lines, 743 later lines of which 487 are
     * dropped, then 256 tail lines.
     */
    public static String readLogTail(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        // Counts the tail lines discarded by poll; printed only when it is non-zero.
        int droppedLines = 0;
        LinkedList<String> headLines = new LinkedList<>();
        LinkedList<String> tailLines = new LinkedList<>();
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new FileReader(file));
            int lineCount = 0;
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                // The head goes straight into the builder, so it comes first in the output
                // whatever happens later.
                if (lineCount <= 256) {
                    headLines.add(readLine);
                    stringBuilder.append(readLine);
                    stringBuilder.append('\n');
                } else {
                    // Only the last 256 lines after the head are kept
                    tailLines.add(readLine);
                    if (tailLines.size() > 256) {
                        tailLines.poll();
                        droppedLines++;
                    }
                }
                lineCount++;
            }
            // A read error ends the loop early, but the lines already buffered are still returned
            // below rather than null.
            IoUtils.closeQuietly(bufferedReader);
        } catch (Throwable unused) {
            IoUtils.closeQuietly(bufferedReader);
        }
        // The tail is appended after the head, so the output keeps the file's line order with one
        // gap.
        if (!tailLines.isEmpty()) {
            if (droppedLines != 0) {
                stringBuilder.append(decrypt_string.decrypt(new int[]{7953, 24, 63, 63, 63, 49, 98, 122, 120, 97, 49}));
                stringBuilder.append(droppedLines);
                stringBuilder.append(decrypt_string.decrypt(new int[]{33863, 103, 43, 46, 41, 34, 52, 77}));
            }
            Iterator<String> it = tailLines.iterator();
            while (it.hasNext()) {
                stringBuilder.append(it.next());
                stringBuilder.append('\n');
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Prints the throwable with the bounded printStackTraceTo walk and returns the text; if the
     * walk throws, a fixed fallback string is returned instead. A null throwable yields an empty
     * string.
     */
    public static String toStackString(Throwable throwable) {
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            printStackTraceTo(throwable, printWriter);
            String result = stringWriter.toString();
            printWriter.close();
            return result;
        } catch (Throwable unused) {
            printWriter.close();
            return decrypt_string.decrypt(new int[]{43429});
        }
    }

    /**
     * Prints the bounded trace through a DigestPrintStream that also forwards to printStream and
     * feeds the digest, then returns the digest as lowercase hex. Returns null when the digest
     * algorithm is not available, and a fixed string when the digest is empty.
     */
    public static String digestStackTrace(Throwable throwable, PrintStream printStream, DigestPrintStream.PrintOptions printOptions) {
        MessageDigest messageDigest = null;
        try {
            // A failure here leaves messageDigest null, which the stream still receives and which
            // makes the method return null at the end.
            messageDigest = MessageDigest.getInstance(decrypt_string.decrypt(new int[]{114, 63, 54, 71}));
        } catch (Throwable unused) {
        }
        // Printing errors are swallowed so the stream is still closed and a digest of whatever was
        // written is still produced.
        DigestPrintStream digestPrintStream = new DigestPrintStream(printStream, messageDigest, printOptions);
        try {
            printStackTraceTo(throwable, digestPrintStream);
        } catch (Throwable unused) {
        }
        // Closing before digest() lets the stream finish its writes before the hash is read.
        digestPrintStream.close();
        if (messageDigest != null) {
            byte[] digest = messageDigest.digest();
            if (digest != null && digest.length > 0) {
                char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
                // Two hex characters per byte, so a 16-byte digest becomes 32 characters.
                char[] hexChars = new char[(digest.length << 1)];
                int length = digest.length;
                int index = 0;
                int charIndex = 0;
                while (index < length) {
                    byte b = digest[index];
                    int lowIndex = charIndex + 1;
                    // The high nibble comes first; >>> on the sign-extended int still works after
                    // masking, for example byte -1 (0xFF) gives index 15 twice, which is "ff", and
                    // 0x3A gives "3a".
                    hexChars[charIndex] = hexDigits[(b >>> 4) & 15];
                    charIndex = lowIndex + 1;
                    hexChars[lowIndex] = hexDigits[b & 15];
                    index++;
                }
                return new String(hexChars);
            }
            return decrypt_string.decrypt(new int[]{32806});
        }
        return null;
    }

    /**
     * Concatenates appendFrame output for every element, with no separator between frames beyond
     * what appendFrame writes.
     */
    public static String formatStackTrace(StackTraceElement[] elements) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : elements) {
            appendFrame(element, sb);
        }
        return sb.toString();
    }

    /**
     * Appends class, method, file name and line number with fixed separators and returns the same
     * builder so calls can chain; a null file name appears as "null" through StringBuilder.append.
     */
    public static StringBuilder appendFrame(StackTraceElement stackTraceElement, StringBuilder sb) {
        String className = stackTraceElement.getClassName();
        sb.append(decrypt_string.decrypt(new int[]{10028, 12, 12, 77, 88, 12}));
        sb.append(className);
        sb.append(decrypt_string.decrypt(new int[]{63324, 114}));
        sb.append(stackTraceElement.getMethodName());
        sb.append(decrypt_string.decrypt(new int[]{15052, 228}));
        sb.append(stackTraceElement.getFileName());
        sb.append(decrypt_string.decrypt(new int[]{55683, 185}));
        sb.append(stackTraceElement.getLineNumber());
        sb.append(decrypt_string.decrypt(new int[]{7758, 103, 68}));
        return sb;
    }

    /**
     * Finds runs of consecutive frames whose class name contains any of names and returns them as
     * JSON spans with start inclusive and end exclusive. Example: matches at indices 2, 3 and 6 in
     * seven frames give spans {2,4} and {6,7}. Null names or no match gives an empty array.
     */
    public static JSONArray findClassFrameRanges(StackTraceElement[] elements, String[] names) {
        FrameSpan frameSpan = new FrameSpan(-1, -1);
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < elements.length; i++) {
            // A start of -1 means no run is open; the end set here is overwritten when the run
            // closes.
            if (frameSpan.start == -1) {
                if (containsAnyName(elements[i].getClassName(), names)) {
                    frameSpan.start = i;
                    frameSpan.end = i;
                }
            } else if (!containsAnyName(elements[i].getClassName(), names)) {
                frameSpan.end = i;
                jSONArray.put(frameSpan.toJson());
                frameSpan = new FrameSpan(-1, -1);
            }
        }
        // A run still open at the end of the array closes at the array length, keeping end
        // exclusive.
        if (frameSpan.start != -1) {
            frameSpan.end = elements.length;
            jSONArray.put(frameSpan.toJson());
        }
        return jSONArray;
    }

    /**
     * The same span search as findClassFrameRanges, but each text line is tested directly instead
     * of a frame's class name.
     */
    public static JSONArray findNameFrameRanges(String[] lines, String[] names) {
        FrameSpan frameSpan = new FrameSpan(-1, -1);
        JSONArray jSONArray = new JSONArray();
        for (int i = 0; i < lines.length; i++) {
            if (frameSpan.start == -1) {
                if (containsAnyName(lines[i], names)) {
                    frameSpan.start = i;
                    frameSpan.end = i;
                }
            } else if (!containsAnyName(lines[i], names)) {
                frameSpan.end = i;
                jSONArray.put(frameSpan.toJson());
                frameSpan = new FrameSpan(-1, -1);
            }
        }
        if (frameSpan.start != -1) {
            frameSpan.end = lines.length;
            jSONArray.put(frameSpan.toJson());
        }
        return jSONArray;
    }

    /**
     * Writes one frame line to the descriptor: a fixed lead-in, class, separator and method, then
     * one of four location forms chosen by native flag, file name and line number. All writes
     * share one try, so a failing write drops the rest of this frame silently.
     */
    private static void writeNativeFrame(StackTraceElement stackTraceElement, int fd) {
        try {
            NativeImpl.writeFile(fd, decrypt_string.decrypt(new int[]{17199, 38, 78, 91, 15}));
            NativeImpl.writeFile(fd, stackTraceElement.getClassName());
            NativeImpl.writeFile(fd, decrypt_string.decrypt(new int[]{59394, 44}));
            NativeImpl.writeFile(fd, stackTraceElement.getMethodName());
            // Non-native frames take one of three branches. No file and a negative line get a
            // single fixed text. No file with a line gets a fixed text plus the number. A file
            // with a negative line gets only the file name, and a file with a line gets file,
            // separator and number.
            if (!stackTraceElement.isNativeMethod()) {
                String fileName = stackTraceElement.getFileName();
                String closing = decrypt_string.decrypt(new int[]{6334, 151});
                // Only this branch skips the shared closing string, because its fixed text is
                // written whole.
                if (fileName == null && stackTraceElement.getLineNumber() < 0) {
                    NativeImpl.writeFile(fd, decrypt_string.decrypt(new int[]{57253, 141, 240, 203, 206, 203, 202, 210, 203, 133, 246, 202, 208, 215, 198, 192, 140}));
                } else {
                    String location;
                    if (fileName == null) {
                        NativeImpl.writeFile(fd, decrypt_string.decrypt(new int[]{7723, 3, 126, 69, 64, 69, 68, 92, 69, 11, 120, 68, 94, 89, 72, 78, 17}));
                        location = String.valueOf(stackTraceElement.getLineNumber());
                    } else {
                        String separator = decrypt_string.decrypt(new int[]{55116, 100});
                        if (stackTraceElement.getLineNumber() < 0) {
                            NativeImpl.writeFile(fd, separator);
                            location = stackTraceElement.getFileName();
                        } else {
                            NativeImpl.writeFile(fd, separator);
                            NativeImpl.writeFile(fd, stackTraceElement.getFileName());
                            NativeImpl.writeFile(fd, decrypt_string.decrypt(new int[]{58349, 215}));
                            location = String.valueOf(stackTraceElement.getLineNumber());
                        }
                    }
                    NativeImpl.writeFile(fd, location);
                    NativeImpl.writeFile(fd, closing);
                }
            } else {
                // Native methods get one fixed text instead of any file or line data.
                NativeImpl.writeFile(fd, decrypt_string.decrypt(new int[]{55022, 198, 160, 143, 154, 135, 152, 139, 206, 163, 139, 154, 134, 129, 138, 199}));
            }
            // Ends the frame line for all four branches.
            NativeImpl.writeFile(fd, decrypt_string.decrypt(new int[]{53085, 87}));
        } catch (Throwable unused) {
        }
    }

    /**
     * Writes the whole throwable tree to a native file descriptor: header, every frame with no
     * truncation, then each suppressed throwable and the cause chain. Nothing is written for a
     * null throwable or a descriptor of 0 or below, and any error stops the dump silently.
     */
    public static void writeNativeStack(Throwable throwable, int fd) {
        if (throwable != null && fd > 0) {
            try {
                writeNativeHeader(throwable, fd);
                StackTraceElement[] stackTrace = throwable.getStackTrace();
                int length = stackTrace.length;
                int suppressedIndex = 0;
                for (int frameIndex = 0; frameIndex < length; frameIndex++) {
                    writeNativeFrame(stackTrace[frameIndex], fd);
                }
                // Suppressed throwables come before the cause, the same order printStackTraceTo
                // uses.
                Throwable[] suppressed = throwable.getSuppressed();
                int suppressedCount = suppressed.length;
                while (suppressedIndex < suppressedCount) {
                    writeNativeCause(suppressed[suppressedIndex], fd, decrypt_string.decrypt(new int[]{4296, 155, 189, 184, 184, 186, 173, 187, 187, 173, 172, 242, 232}), decrypt_string.decrypt(new int[]{1990, 207}));
                    suppressedIndex++;
                }
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    writeNativeCause(cause, fd, decrypt_string.decrypt(new int[]{60420, 71, 101, 113, 119, 97, 96, 36, 102, 125, 62, 36}), decrypt_string.decrypt(new int[]{40702}));
                }
            } catch (Throwable unused) {
            }
        }
    }

    /**
     * Walks the cause chain iteratively, writing prefix, caption, header and every frame for each
     * throwable, and recurses into each suppressed throwable with a longer prefix so nesting shows
     * as indentation. The first throwable uses the given caption and later causes use a fixed one.
     */
    private static void writeNativeCause(Throwable throwable, int fd, String caption, String prefix) {
        Throwable current = throwable;
        while (true) {
            StackTraceElement[] stackTrace = current.getStackTrace();
            try {
                NativeImpl.writeFile(fd, prefix);
                NativeImpl.writeFile(fd, caption);
            } catch (Throwable unused) {
            }
            // Runs outside the prefix try; writeNativeHeader catches its own write errors.
            writeNativeHeader(current, fd);
            for (StackTraceElement stackTraceElement : stackTrace) {
                writeNativeFrame(stackTraceElement, fd);
            }
            for (Throwable suppressed : current.getSuppressed()) {
                String nestedPrefix = prefix + decrypt_string.decrypt(new int[]{41755, 18});
                writeNativeCause(suppressed, fd, decrypt_string.decrypt(new int[]{63876, 215, 241, 244, 244, 246, 225, 247, 247, 225, 224, 190, 164}), nestedPrefix);
            }
            // After the loop's first pass the caption changes, so only the head of the chain shows
            // the caption the caller passed.
            current = current.getCause();
            if (current == null) {
                return;
            }
            caption = decrypt_string.decrypt(new int[]{5201, 18, 48, 36, 34, 52, 53, 113, 51, 40, 107, 113});
        }
    }

    /**
     * Prints the root line and its frames with truncation, then suppressed throwables and the
     * cause through printChainedStack with a starting budget of 128. Example with 500 frames: 257
     * frames, a skip line counting 115, then frames 372 to 499. Null prints nothing.
     */
    private static void printStackTraceTo(Throwable throwable, PrintWriter printWriter) {
        if (throwable != null) {
            // Identity, not equals, decides whether a throwable was seen, so distinct throwables
            // that compare equal are still printed; the root is added first so a chain leading
            // back to it ends with a reference line.
            Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            seen.add(throwable);
            printWriter.println(throwable);
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            int printed = 0;
            // Very deep traces print their first frames, a skip line and the last 128 frames
            boolean truncate = stackTrace.length > 384;
            String framePrefix = decrypt_string.decrypt(new int[]{30993, 24, 112, 101, 49});
            for (StackTraceElement stackTraceElement : stackTrace) {
                // The skip line is printed once 257 frames are out, when printed reaches 257.
                if (truncate && printed > 256) {
                    int remaining = stackTrace.length - printed;
                    // The count excludes the 128 tail frames still to come, so head, skipped and
                    // tail add up to the array length; at exactly 385 frames it is 0.
                    printWriter.println(new StringBuilder(decrypt_string.decrypt(new int[]{3662, 71, 96, 96, 96, 110, 61, 37, 39, 62, 110})).append(remaining - 128).append(decrypt_string.decrypt(new int[]{19079, 167, 235, 238, 233, 226, 244})).toString());
                    break;
                }
                printWriter.println(framePrefix.concat(String.valueOf(stackTraceElement)));
                printed++;
            }
            // The tail loop starts at length minus 128, which is past the printed head because
            // truncation needs more than 384 frames.
            if (truncate) {
                for (int index = stackTrace.length - 128; index < stackTrace.length; index++) {
                    printWriter.println(new StringBuilder(framePrefix).append(stackTrace[index]).toString());
                }
            }
            // Each suppressed throwable shares the same seen set, so one reached twice is printed
            // in full only once.
            for (Throwable suppressed : throwable.getSuppressed()) {
                printChainedStack(suppressed, printWriter, decrypt_string.decrypt(new int[]{14111, 76, 106, 111, 111, 109, 122, 108, 108, 122, 123, 37, 63}), decrypt_string.decrypt(new int[]{29462, 31}), seen, 128);
            }
            Throwable cause = throwable.getCause();
            if (cause != null) {
                printChainedStack(cause, printWriter, decrypt_string.decrypt(new int[]{8279, 20, 54, 34, 36, 50, 51, 119, 53, 46, 109, 119}), decrypt_string.decrypt(new int[]{59067}), seen, 128);
            }
        }
    }

    /**
     * Prints one cause chain, each throwable prefixed by caption and with at most limit+1 head
     * frames, a skip line and limit/2 tail frames. The limit halves for each cause and each
     * suppressed level but never drops below 10, so 128 gives 64, 32, 16, 10, 10. The loop ends on
     * a null cause or an already seen throwable.
     */
    private static void printChainedStack(Throwable throwable, PrintWriter printWriter, String caption, String prefix, Set<Throwable> seen, int maxFrames) {
        Throwable current = throwable;
        int limit = maxFrames;
        // Also stops a cause chain that loops back to itself, which would otherwise print forever.
        while (!seen.contains(current)) {
            seen.add(current);
            StackTraceElement[] stackTrace = current.getStackTrace();
            int printed = 0;
            // Truncate only when head and tail cannot overlap: with limit 128 the threshold is 193
            // frames.
            boolean truncate = stackTrace.length > limit + 1 + (limit / 2);
            printWriter.println(prefix + caption + current);
            String framePrefix = decrypt_string.decrypt(new int[]{32660, 157, 245, 224, 180});
            for (StackTraceElement stackTraceElement : stackTrace) {
                // Example with limit 128 and 200 frames: 129 frames printed, a skip line counting
                // 7, then frames 136 to 199.
                if (truncate && printed > limit) {
                    int remaining = stackTrace.length - printed;
                    printWriter.println(new StringBuilder(decrypt_string.decrypt(new int[]{63660, 165, 130, 130, 130, 140, 223, 199, 197, 220, 140})).append(remaining - (limit / 2)).append(decrypt_string.decrypt(new int[]{30915, 227, 175, 170, 173, 166, 176})).toString());
                    break;
                }
                printWriter.println(framePrefix.concat(String.valueOf(stackTraceElement)));
                printed++;
            }
            if (truncate) {
                for (int index = stackTrace.length - (limit / 2); index < stackTrace.length; index++) {
                    printWriter.println(new StringBuilder(framePrefix).append(stackTrace[index]).toString());
                }
            }
            // Suppressed throwables get a longer prefix and half the current budget, floored at
            // 10.
            for (Throwable suppressed : current.getSuppressed()) {
                printChainedStack(suppressed, printWriter, decrypt_string.decrypt(new int[]{43715, 144, 182, 179, 179, 177, 166, 176, 176, 166, 167, 249, 227}), prefix + decrypt_string.decrypt(new int[]{56003, 202}), seen, Math.max(limit / 2, 10));
            }
            current = current.getCause();
            // The caption and budget change only when another cause exists; a null cause ends the
            // method without the reference line.
            if (current != null) {
                caption = decrypt_string.decrypt(new int[]{26874, 185, 155, 143, 137, 159, 158, 218, 152, 131, 192, 218});
                limit = Math.max(limit / 2, 10);
            } else {
                return;
            }
        }
        // A throwable already printed in this chain is only referenced
        printWriter.println(new StringBuilder(decrypt_string.decrypt(new int[]{4217, 112, 34, 58, 48, 43, 58, 44, 53, 56, 43, 89, 43, 60, 63, 60, 43, 60, 55, 58, 60, 67})).append(current).append(decrypt_string.decrypt(new int[]{2495, 226})).toString());
    }

    /**
     * Builds the same bounded walk as printStackTraceTo as a frame list, using TRUNCATED_FRAME
     * where the printer writes a header line or a skip line. For 500 root frames with no causes
     * the list holds the marker, 257 frames, the marker and 128 tail frames.
     */
    private static void collectFrames(Throwable throwable, List<StackTraceElement> list) {
        if (throwable != null) {
            Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
            seen.add(throwable);
            // The marker stands where the printed form has the throwable's own header line.
            list.add(TRUNCATED_FRAME);
            StackTraceElement[] stackTrace = throwable.getStackTrace();
            boolean truncate = stackTrace.length > 384;
            int collected = 0;
            for (StackTraceElement stackTraceElement : stackTrace) {
                // Uses the same thresholds as the printer: 384 frames to truncate, 257 kept at the
                // head and 128 at the tail.
                if (truncate && collected > 256) {
                    list.add(TRUNCATED_FRAME);
                    break;
                }
                list.add(stackTraceElement);
                collected++;
            }
            if (truncate) {
                // Only the last 128 frames are added, so the frames between head and tail never
                // appear in the list.
                for (int index = stackTrace.length - 128; index < stackTrace.length; index++) {
                    list.add(stackTrace[index]);
                }
            }
            for (Throwable suppressed : throwable.getSuppressed()) {
                collectChainedFrames(suppressed, list, decrypt_string.decrypt(new int[]{40962, 11}), seen, 128);
            }
            Throwable cause = throwable.getCause();
            if (cause != null) {
                collectChainedFrames(cause, list, decrypt_string.decrypt(new int[]{42994}), seen, 128);
            }
        }
    }

    /**
     * List counterpart of printChainedStack with the same seen set, halving budget and floor of
     * 10; a header marker precedes each throwable's frames and another marker replaces each skip
     * line.
     */
    private static void collectChainedFrames(Throwable throwable, List<StackTraceElement> list, String prefix, Set<Throwable> seen, int maxFrames) {
        Throwable current = throwable;
        int limit = maxFrames;
        while (!seen.contains(current)) {
            seen.add(current);
            StackTraceElement[] stackTrace = current.getStackTrace();
            int collected = 0;
            boolean truncate = stackTrace.length > limit + 1 + (limit / 2);
            // Marks the start of this throwable's section, mirroring the caption line the printer
            // writes.
            list.add(TRUNCATED_FRAME);
            for (StackTraceElement stackTraceElement : stackTrace) {
                // Stops after limit+1 frames, exactly as printChainedStack does.
                if (truncate && collected > limit) {
                    list.add(TRUNCATED_FRAME);
                    break;
                }
                list.add(stackTraceElement);
                collected++;
            }
            if (truncate) {
                for (int index = stackTrace.length - (limit / 2); index < stackTrace.length; index++) {
                    list.add(stackTrace[index]);
                }
            }
            // Each suppressed throwable gets its own section with half the budget, floored at 10.
            for (Throwable suppressed : current.getSuppressed()) {
                collectChainedFrames(suppressed, list, prefix + decrypt_string.decrypt(new int[]{18631, 206}), seen, Math.max(limit / 2, 10));
            }
            current = current.getCause();
            if (current != null) {
                // The floor of 10 keeps a long cause chain from shrinking the budget to zero.
                limit = Math.max(limit / 2, 10);
            } else {
                return;
            }
        }
        list.add(TRUNCATED_FRAME);
    }

    /**
     * True when str contains any entry of names; null names or an empty str gives false, and an
     * empty entry in names matches any non-empty str because String.contains accepts it.
     */
    private static boolean containsAnyName(String str, String[] names) {
        if (!(names == null || TextUtils.isEmpty(str))) {
            for (String name : names) {
                if (str.contains(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects every live thread's stack into JSON with a total count and an array of per-thread
     * objects. Threads matched by isIgnoredThread, or whose name equals, starts with or ends with
     * excludedName, are skipped. Any exception returns null.
     */
    public static JSONObject getThreadDump(String excludedName) {
        try {
            Map<Thread, StackTraceElement[]> allStackTraces = Thread.getAllStackTraces();
            JSONObject jSONObject = new JSONObject();
            if (allStackTraces == null) {
                return null;
            }
            // The count is taken before filtering, so it can exceed the number of threads in the
            // array.
            jSONObject.put(decrypt_string.decrypt(new int[]{2167, 3, 31, 5, 18, 22, 19, 40, 22, 27, 27, 40, 20, 24, 2, 25, 3}), allStackTraces.size());
            JSONArray threadArray = new JSONArray();
            for (Map.Entry<Thread, StackTraceElement[]> entry : allStackTraces.entrySet()) {
                JSONObject threadObject = new JSONObject();
                Thread thread = entry.getKey();
                String name = thread.getName();
                // A null excludedName turns off name exclusion; the ignore list still applies.
                if (!isIgnoredThread(name) && (excludedName == null || (!excludedName.equals(name) && !name.startsWith(excludedName) && !name.endsWith(excludedName)))) {
                    // The label joins name and thread id so threads sharing a name stay
                    // distinguishable.
                    threadObject.put(decrypt_string.decrypt(new int[]{2869, 65, 93, 71, 80, 84, 81, 106, 91, 84, 88, 80}), new StringBuilder().append(thread.getName()).append(decrypt_string.decrypt(new int[]{17876, 252})).append(thread.getId()).append(decrypt_string.decrypt(new int[]{41643, 130})).toString());
                    StackTraceElement[] frames = entry.getValue();
                    // A thread with a null frame array is still added, just without a frames key.
                    if (frames != null) {
                        JSONArray frameArray = new JSONArray();
                        for (StackTraceElement stackTraceElement : frames) {
                            frameArray.put(new StringBuilder().append(stackTraceElement.getClassName()).append(decrypt_string.decrypt(new int[]{10026, 4})).append(stackTraceElement.getMethodName()).append(decrypt_string.decrypt(new int[]{17876, 252})).append(stackTraceElement.getLineNumber()).append(decrypt_string.decrypt(new int[]{41643, 130})).toString());
                        }
                        threadObject.put(decrypt_string.decrypt(new int[]{47986, 6, 26, 0, 23, 19, 22, 45, 1, 6, 19, 17, 25}), frameArray);
                        // Threads with an empty stack are left out
                        if (frameArray.length() <= 0) {
                            continue;
                        }
                    }
                    threadArray.put(threadObject);
                }
            }
            // The array is attached after the loop, so a thread dump with every thread filtered
            // out still has the key with an empty array.
            jSONObject.put(decrypt_string.decrypt(new int[]{58823, 179, 175, 181, 162, 166, 163, 152, 180, 179, 166, 164, 172, 180}), threadArray);
            return jSONObject;
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Writes the class name, then the localized message with a separator when there is one, then a
     * line ending; write errors are swallowed so callers continue with the frames.
     */
    private static void writeNativeHeader(Throwable throwable, int fd) {
        throwable.getClass().getName();
        String localizedMessage = throwable.getLocalizedMessage();
        try {
            NativeImpl.writeFile(fd, throwable.getClass().getName());
            if (localizedMessage != null) {
                NativeImpl.writeFile(fd, decrypt_string.decrypt(new int[]{24151, 109, 119}));
                NativeImpl.writeFile(fd, localizedMessage);
            }
            NativeImpl.writeFile(fd, decrypt_string.decrypt(new int[]{40208, 26}));
        } catch (Throwable unused) {
        }
    }

    /**
     * Returns the bounded frame list from collectFrames as an array, markers included; a failure
     * partway returns the frames gathered so far, and null gives an empty array.
     */
    public static StackTraceElement[] toFrameArray(Throwable throwable) {
        List<StackTraceElement> arrayList = new ArrayList<>();
        try {
            collectFrames(throwable, arrayList);
        } catch (Throwable unused) {
        }
        return arrayList.toArray(new StackTraceElement[arrayList.size()]);
    }

    /**
     * True when the name is in NetworkErrors.getNetworkErrorNames() or starts with any entry of
     * it.
     */
    private static boolean isIgnoredThread(String name) {
        Set<String> networkErrorNames = NetworkErrors.getNetworkErrorNames();
        if (!networkErrorNames.contains(name)) {
            Iterator<String> it = networkErrorNames.iterator();
            while (it.hasNext()) {
                String prefix = it.next();
                // An empty or null name can still match by exact lookup above, but never by
                // prefix.
                if (!TextUtils.isEmpty(name) && name.startsWith(prefix)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Walks the cause chain looking for any OutOfMemoryError, checking at most 22 throwables
     * (depth 0 through 21) so a cyclic chain still ends. A null throwable or an error from
     * getCause gives false.
     */
    public static boolean hasOutOfMemoryCause(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        int depth = 0;
        while (throwable != null) {
            if (throwable instanceof OutOfMemoryError) {
                return true;
            }
            // The type test runs before this cut-off, so the throwable at depth 21 is still
            // tested.
            if (depth > 20) {
                return false;
            }
            depth++;
            try {
                throwable = throwable.getCause();
            } catch (Throwable unused) {
                break;
            }
        }
        return false;
    }

    /**
     * Like hasOutOfMemoryCause, but an OutOfMemoryError counts only when its message contains one
     * of two fixed strings. Any exception inside the loop, including getMessage returning null for
     * an OutOfMemoryError, makes the method return true.
     */
    public static boolean isOutOfMemoryError(Throwable throwable) {
        if (throwable == null) {
            return false;
        }
        int depth = 0;
        while (throwable != null) {
            try {
                if (throwable instanceof OutOfMemoryError) {
                    // The message is fetched once per test, so a non-matching first test calls
                    // getMessage a second time.
                    if (throwable.getMessage().contains(decrypt_string.decrypt(new int[]{62113, 192, 205, 205, 206, 194, 192, 213, 196})) || throwable.getMessage().contains(decrypt_string.decrypt(new int[]{1089, 53, 41, 51, 46, 54, 47}))) {
                        return true;
                    }
                }
                if (depth > 20) {
                    return false;
                }
                depth++;
                throwable = throwable.getCause();
            } catch (Throwable unused) {
                return true;
            }
        }
        return false;
    }

    /**
     * Mutable index pair used by the span searches; -1 in start means no run is open, and end is
     * exclusive once a run is closed.
     */
    public static final class FrameSpan {
        public int end;
        public int start;

        public FrameSpan(int start, int end) {
            this.start = start;
            this.end = end;
        }

        /**
         * Serializes the pair under two fixed keys; a JSON error leaves a partly filled object
         * rather than failing.
         */
        public final JSONObject toJson() {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put(decrypt_string.decrypt(new int[]{48854, 165, 162, 183, 164, 162}), this.start);
                jSONObject.put(decrypt_string.decrypt(new int[]{17154, 103, 108, 102}), this.end);
            } catch (Throwable unused) {
            }
            return jSONObject;
        }
    }
}
