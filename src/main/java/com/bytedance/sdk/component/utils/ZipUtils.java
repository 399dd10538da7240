/*
 * Extracts a zip archive entry by entry into a target directory, which it creates if needed. Each
 * entry's canonical path is checked against the target's canonical path before anything is
 * written. The first entry that would land outside aborts the whole extraction, and files already
 * written stay in place.
 */
package com.bytedance.sdk.component.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks zip archives (template packages). */
public class ZipUtils {

    /**
     * Unpacks every entry of the archive under targetDir. An entry whose path would leave
     * targetDir is refused with an IOException.
     */
    public static void unzip(String zipPath, String targetDir) throws IOException {
        File target = new File(targetDir);
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("cannot create " + targetDir);
        }
        // The trailing separator makes a sibling such as /data/t2 fail the prefix check for a root
        // of /data/t.
        String root = target.getCanonicalPath() + File.separator;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // Example: an entry named "../x" under /data/t resolves to /data/x, which does not
                // start with "/data/t/", so extraction stops.
                if (!out.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parents are created here as well, because a file entry may come before its
                // directory entry or have none.
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    // ZipInputStream returns -1 at the end of the current entry, so copy writes
                    // just that entry. Only the file stream is closed here, leaving the archive
                    // open for the next entry.
                    copy(zip, os, buffer);
                }
            }
        }
    }

    private static void copy(InputStream in, OutputStream out, byte[] buffer) throws IOException {
        int n;
        // The one buffer is reused for every entry; only the first n bytes of each read are
        // written.
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
