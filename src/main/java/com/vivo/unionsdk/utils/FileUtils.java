/*
 * Stream and file helpers that report failure through the return value. copyToFile and digest move
 * data in 8 KB chunks and close the streams they open in finally via closeQuietly. delete removes
 * a folder's contents depth first before the folder itself.
 */
package com.vivo.unionsdk.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File helpers.
 */
public class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Copies the stream into the file (replacing it, or appending when append); false on failure.
     */
    public static boolean copyToFile(InputStream in, File dest, boolean append) {
        // Only the output stream is closed here; the caller still owns in and must close it.
        FileOutputStream out = null;
        try {
            File parent = dest.getParentFile();
            if (parent != null && !parent.exists()) {
                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // output throws and the method returns false.
                parent.mkdirs();
            }
            out = new FileOutputStream(dest, append);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            LOG.e("FileUtils", "copyToFile " + dest, e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Deletes a file or a folder with all it holds.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            // A null or missing file counts as already deleted.
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Child results are ignored; a child left behind keeps the folder non-empty,
                    // so the final delete returns false.
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * The file's digest with the algorithm (e.g. MD5, SHA-256) as lower-case hex; null on failure.
     */
    public static String digest(File file, String algorithm) {
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                md.update(buffer, 0, n);
            }
            // Two hex digits per byte, so MD5 gives 32 characters and SHA-256 gives 64.
            return Helpers.toHex(md.digest());
        } catch (Exception e) {
            LOG.e("FileUtils", "digest " + file, e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }
}
