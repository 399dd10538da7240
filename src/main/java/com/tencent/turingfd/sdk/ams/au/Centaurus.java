/*
 * Collects file paths from two sources: findMatchingPath lists one directory and returns the first
 * entry whose name holds a decoded substring, and getSuspiciousLibraries reads a text file line by
 * line. Each line goes through filterMapLine, which keeps a path only if it passes a chain of
 * suffix, prefix, package and pattern checks. Survivors are deduplicated in a set, pruned by the
 * patterns from Virgo.getPatterns, and at most eight are joined into one string. Failures are
 * swallowed, and callers get a decoded default string instead of an exception.
 */
package com.tencent.turingfd.sdk.ams.au;

import android.content.Context;

import com.common.decrypt_string;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.regex.Pattern;

public class Centaurus {

    /**
     * Any error, including a null array from listFiles when the directory cannot be listed, is
     * caught and ends in the same decoded fallback as an unreadable directory. Which match is
     * returned depends on the order listFiles gives, and the filesystem decides that order.
     */
    public static String findMatchingPath() {

        File dir;
        String dirPath = decrypt_string.decrypt(new int[]{
                (int)60366L, (int)225L, (int)189L, (int)183L, (int)189L,
                (int)186L, (int)171L, (int)163L, (int)225L, (int)162L,
                (int)167L, (int)172L });
        try {
            dir = new File(dirPath);

            if (!dir.canRead()) {
                return decrypt_string.decrypt(new int[]{
                        (int)51369L });
            }

            File[] files = dir.listFiles();
            for (File file : files) {
                String name = file.getName();
                if (name.contains(decrypt_string.decrypt(new int[]{
                        (int)35033L, (int)171L, (int)182L, (int)186L, (int)178L,
                        (int)186L, (int)177L, (int)176L, (int)169L }))) {
                    return file.getAbsolutePath();
                }
            }
        } catch (Throwable ignored) {
        }

        return decrypt_string.decrypt(new int[]{
                (int)51369L });
    }

    public static String getSuspiciousLibraries(Context context) {
        long now = System.currentTimeMillis();
        HashSet<String> result = new HashSet<>();

        String packageName;
        String nativeLibDir;
        Pattern keywordPattern;
        BufferedReader reader = null;

        try {
            packageName = context.getPackageName();
            nativeLibDir = context.getApplicationInfo().nativeLibraryDir;
            // The regex is a decoded fragment followed by the raw package name, built on each call
            // and passed to filterMapLine, which rejects any path in which it finds a match.
            keywordPattern = Pattern.compile(decrypt_string.decrypt(new int[]{
                    (int)31621L, (int)219L, (int)170L, (int)225L, (int)228L,
                    (int)241L, (int)228L, (int)170L, (int)240L, (int)246L,
                    (int)224L, (int)247L, (int)170L, (int)217L, (int)225L,
                    (int)174L, (int)170L }) + packageName);
            reader = new BufferedReader(new FileReader(ConstantsLoader.get(ConstantsLoader.MAPS_KEY)));

            String line;
            while ((line = reader.readLine()) != null) {
                String path = filterMapLine(line, packageName, keywordPattern, nativeLibDir);
                if (path != null) {
                    result.add(path);
                }
            }
        } catch (Throwable ignored) {
        }

        // Runs after the try, so lines read before a failure are still kept in result.
        Ara.close(reader);

        // Second pass: a path in which any Virgo pattern finds a match is removed through the
        // iterator, which avoids a ConcurrentModificationException on the HashSet.
        Pattern[] allowedPatterns = Virgo.getPatterns();
        Iterator<String> iterator = result.iterator();
        while (iterator.hasNext()) {
            String path = iterator.next();
            for (Pattern pattern : allowedPatterns) {
                if (pattern.matcher(path).find()) {
                    iterator.remove();
                    break;
                }
            }
        }

        String joined = decrypt_string.decrypt(new int[]{
                (int)14483L });
        int limit = 8;
        int count = 0;
        if (result.size() > 0) {
            StringBuilder sb = new StringBuilder();
            for (Iterator<String> iter = result.iterator(); iter.hasNext(); ) {
                count++;
                sb.append(iter.next());
                // The count check comes before the separator, so the output never ends with one.
                // Example: with ten paths, the first eight in HashSet order are joined with seven
                // separators and the rest are dropped. With an empty set, the decoded default
                // above is returned.
                if (count >= limit) {
                    break;
                }
                if (iter.hasNext()) {
                    sb.append(decrypt_string.decrypt(new int[]{
                            (int)19438L, (int)177L }));
                }
            }
            joined = sb.toString();
        }
        return joined;
    }

    /**
     * Returns the path part of a line, or null to ignore the line. The checks run in this order:
     * suffix, presence of a slash, a required prefix, exclusions under nativeLibDir and two
     * package-based prefixes, the caller's regex, and last a canonical-path check.
     */
    public static String filterMapLine(String line, String packageName, Pattern pattern, String nativeLibDir) {
        // isSo records which of the two accepted suffixes matched. Only lines with the first
        // suffix face the nativeLibDir and canonical-path checks.
        boolean isSo = line.endsWith(decrypt_string.decrypt(new int[]{
                (int)24547L, (int)205L, (int)144L, (int)140L }));
        if (!isSo && !line.endsWith(decrypt_string.decrypt(new int[]{
                (int)45063L, (int)41L, (int)109L, (int)102L, (int)117L }))) {
            return null;
        }

        int slash = line.indexOf('/');
        if (slash == -1) {
            return null;
        }

        // Everything before the first '/' is cut away and surrounding whitespace is trimmed, so
        // the result starts with '/'.
        String path = line.substring(slash).trim();
        if (!path.startsWith(decrypt_string.decrypt(new int[]{
                (int)49871L, (int)224L, (int)171L, (int)174L, (int)187L,
                (int)174L, (int)224L }))) {
            return null;
        }

        if (isSo && nativeLibDir != null && path.startsWith(nativeLibDir)) {
            return null;
        }

        String prefix = decrypt_string.decrypt(new int[]{
                (int)32204L, (int)227L, (int)168L, (int)173L, (int)184L,
                (int)173L, (int)227L, (int)168L, (int)173L, (int)184L,
                (int)173L, (int)227L }) + packageName + decrypt_string.decrypt(new int[]{
                (int)37163L, (int)4L });
        if (path.startsWith(prefix)) {
            return null;
        }

        if (path.startsWith(decrypt_string.decrypt(new int[]{
                (int)1388L, (int)67L, (int)8L, (int)13L, (int)24L,
                (int)13L, (int)67L, (int)13L, (int)28L, (int)28L,
                (int)67L }) + packageName)) {
            return null;
        }

        if (pattern.matcher(path).find()) {
            return null;
        }

        if (isSo) {
            // Libraries under the canonical form of the first prefix are skipped as well
            String canonical = null;
            File file = new File(prefix + decrypt_string.decrypt(new int[]{
                    (int)13922L, (int)14L, (int)11L, (int)0L }));
            try {
                canonical = file.getCanonicalPath();
            } catch (IOException ignored) {
            }
            // getCanonicalPath may throw IOException, which leaves canonical null and rejects the
            // line, so on that failure no line with the first suffix is reported.
            if (canonical == null || path.startsWith(canonical)) {
                return null;
            }
        }

        return path;
    }
}
