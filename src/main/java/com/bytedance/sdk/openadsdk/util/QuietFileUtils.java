/*
 * Small file helpers that log errors instead of throwing: closing streams, zipping a directory's
 * direct children into one archive, writing a string to a file, copying a file into an open stream
 * and clearing a directory tree. zipDirectory feeds each file through copyFileTo and closes its
 * own stream through closeQuietly. Because failures are only logged, a caller learns of a problem
 * only through missing or partial output.
 */
package com.bytedance.sdk.openadsdk.util;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class QuietFileUtils {

    /**
     * A null argument is ignored, and only an IOException from close is caught and logged.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger.logArgs(decrypt_string.decrypt(new int[]{64764,186,149,144,153,169,136,149,144,143}), e);
            }
        }
    }

    public static File zipDirectory(File path, String fileName) {
        File out = null;
        ZipOutputStream outputStream = null;
        try {
            // The archive is placed next to the directory, in its parent, under fileName.
            out = new File(path.getParentFile(), fileName);

            // When path is missing or is not a directory, no archive is written, yet the File
            // object is still returned.
            if (path.exists() && path.isDirectory()) {

                outputStream = new ZipOutputStream(new FileOutputStream(out));

                File[] files = path.listFiles();
                for (File file : files) {
                    // Entries carry only the file name, so the archive is flat, with one entry per
                    // direct child.
                    ZipEntry entry = new ZipEntry(file.getName());
                    outputStream.putNextEntry(entry);
                    copyFileTo(outputStream, file);
                    outputStream.closeEntry();
                }

                outputStream.flush();
            }
        } catch (IOException e) {
            final String qualifier = decrypt_string.decrypt(new int[]{61528,30,49,52,61,13,44,49,52,43});
            Logger.logThrowable(qualifier, e);
        } finally {
            // Runs on success and on failure, closing the zip stream together with the file stream
            // under it.
            closeQuietly(outputStream);
        }
        return out;
    }

    public static void writeString(String s, File file) {
        BufferedWriter bw = null;
        final String qualifier = decrypt_string.decrypt(new int[]{43681,231,200,205,196,244,213,200,205,210});
        try {
            // FileWriter without an append flag truncates the file, so earlier content is
            // replaced.
            bw = new BufferedWriter(new FileWriter(file));
            bw.write(s);
        } catch (FileNotFoundException e) {
            Logger.logThrowable(qualifier, e);
        } catch (IOException e) {
            Logger.logThrowable(qualifier, e);
        } finally {
            closeQuietly(bw);
        }
    }

    /**
     * Copies the whole file through a 1 MiB buffer; only the input stream is closed here, and the
     * output stream stays open for the caller.
     */
    public static void copyFileTo(OutputStream stream, File file) {
        FileInputStream fis = null;
        final String qualifier = decrypt_string.decrypt(new int[]{4082,180,155,158,151,167,134,155,158,129});
        try{
            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024*1024];

            while (true) {
                int count = fis.read(buffer);
                // read returns -1 only at end of file, and each chunk is written with its actual
                // count.
                if (count == -1) {
                    break;
                }
                stream.write(buffer, 0, count);
            }

        } catch (FileNotFoundException e) {
            Logger.logThrowable(qualifier, e);
        } catch (IOException e) {
            Logger.logThrowable(qualifier, e);
        } finally {
            closeQuietly(fis);
        }
    }

    /**
     * Deletes a file, or all contents of a directory recursively. The directory itself is kept.
     * If file does not exist, does nothing.
     *
     * @param fileOrDirectory the file to delete, or the directory to clear
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // A directory is emptied but kept; any other path, including one that does not exist, is
        // handed to delete.
        if (fileOrDirectory.isDirectory()) {
            deleteChildren(fileOrDirectory);
        } else {
            fileOrDirectory.delete();
        }
    }

    /**
     * Deletes all contents of a directory recursively. If the file is not a directory, or the
     * directory is empty, does nothing.
     *
     * @param directory the directory to delete all children of
     */
    private static void deleteChildren(File directory) {
        File[] files = directory.listFiles();
        // listFiles returns null when the path cannot be listed, and then nothing is deleted.
        if (files != null) {
            for (File file : files) {
                deleteRecursively(file);
            }
        }
    }

}
