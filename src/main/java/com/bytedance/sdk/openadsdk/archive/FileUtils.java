/*
 * Static helpers for local files: read a whole file or stream into a byte array, write a stream to
 * a named file under a directory with an optional size cap, and delete a directory tree. readBytes
 * opens the file and hands it to readStream, which buffers it and drains it through copyStream
 * into memory. Failures are printed or logged rather than thrown, except in deleteRecursively.
 * They are reported as null, an empty array or false.
 */
package com.bytedance.sdk.openadsdk.archive;

import com.bytedance.sdk.component.utils.Logger;
import com.common.decrypt_string;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {
    private static final byte[] GIF87A_MAGIC = {71, 73, 70, 56, 55, 97};
    private static final byte[] GIF89A_MAGIC = {71, 73, 70, 56, 57, 97};
    private static final byte[] JPEG_MAGIC = {-1, -40, -1};
    private static final byte[] PNG_MAGIC = {-119, 80, 78, 71, 13, 10, 26, 10};

    /**
     * Returns null when the path does not exist or opening it throws; an existing empty file
     * yields an empty array. The stream opened here is closed by readStream.
     */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return null;
        }
        try {
            return readStream(new FileInputStream(file));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Copies input into dest/fileName, creating dest and its parents if needed, and closes input
     * on every path except the early null return. The cap is checked only after the whole stream
     * is written: with maxSize 5 the cap is 5,242,880 bytes, so a 6 MB input is fully written,
     * then deleted, and false is returned.
     */
    public static boolean writeStream(InputStream input, String dest, String fileName, long maxSize) {
        boolean success = false;
        if (input == null) {
            return false;
        }

        FileOutputStream output = null;
        long filelength = 0;
        File file = null;
        // maxSize is in megabytes; Integer.MIN_VALUE means no limit
        long maxF = 1024 * 1024;
        if (maxSize != Integer.MIN_VALUE) {
            maxF *= maxSize;
        } else {
            maxF *= (1024 * 1024);
        }
        try {
            File destDir = new File(dest);
            if (!destDir.exists()) {
                if (!destDir.mkdirs()) {
                    return false;
                }
            }
            file = new File(destDir, fileName);

            // FileOutputStream truncates any existing file with the same name.
            output = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
                filelength += bytesRead;

            }

            output.flush();
            output.close();
            input.close();
            success = true;
        } catch (Exception ex) {
            Logger.error(decrypt_string.decrypt(new int[]{33578, 108, 67, 70, 79, 127, 94, 67, 70, 89}), decrypt_string.decrypt(new int[]{65194, 217, 203, 220, 207, 138, 195, 196, 218, 223, 222, 217, 222, 216, 207, 203, 199, 138, 207, 216, 216, 197, 216, 144, 138}) + ex);
        } finally {
            if (output != null) {
                try {
                    output.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                if (input != null) {
                    input.close();
                }

                // This runs in finally, so it also applies after an exception: a partial write
                // that already passed the cap is deleted. The count is the number of bytes
                // actually copied.
                if (maxSize != Integer.MIN_VALUE && filelength > maxF) {
                    if (file != null) {
                        file.delete();
                    }
                    success = false;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return success;
    }

    /**
     * Deletes children depth-first and the directory itself last, because File.delete does not
     * remove a non-empty directory. A missing path or a plain file is left alone, and individual
     * delete results are ignored, so parts of the tree can remain.
     */
    public static void deleteRecursively(String dir) throws Exception {
        File file = new File(dir);
        if (!file.exists() || !file.isDirectory()) {
            return;
        }

        File[] subfiles = file.listFiles();
        int l = subfiles.length;
        for (int i = 0; i < l; i++) {
            File subfile = subfiles[i];
            if (subfile.isDirectory()) {
                deleteRecursively(subfile.getAbsolutePath());
            } else {
                subfile.delete();
            }
        }


        file.delete();
    }

    /**
     * Reads the stream to its end and closes it. A null stream or an IOException gives an empty
     * array, the same result as an empty source.
     */
    public static byte[] readStream(InputStream stream) {
        if (stream == null) {
            return new byte[0];
        }

        BufferedInputStream in = new BufferedInputStream(stream);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] result = new byte[0];
        try {
            copyStream(in, out, 2048);
            result = out.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
                out.close();
            } catch (Exception ignored) {}
        }
        return result;
    }

    /**
     * Returns the number of bytes copied. The loop stops only when read returns -1, and it leaves
     * both streams open for the caller to close.
     */
    private static long copyStream(InputStream is, OutputStream os, int bufferSize) throws IOException {
        byte[] buf = new byte[bufferSize];
        int len = is.read(buf);
        long total = 0;
        while (len >= 0) {
            os.write(buf, 0, len);
            total += len;
            len = is.read(buf);
        }
        return total;
    }

}
