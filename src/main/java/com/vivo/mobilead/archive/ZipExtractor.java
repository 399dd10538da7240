/*
 * Unpacks a zip stream into a directory tree under a root path. extractZip creates the root if
 * needed and walks the entries in order. A directory entry only creates directories, while a file
 * entry replaces any existing file and is copied in 4096-byte reads. The helpers create missing
 * parent directories top-down and delete trees bottom-up. deleteAsync runs such a delete on a
 * posted task that locks on the class.
 */
package com.vivo.mobilead.archive;

import android.os.Build;
import android.text.TextUtils;

import com.common.decrypt_string;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.thread.HandlerUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipExtractor {
    /**
     * Returns true once every entry has been written. It returns false when an entry name contains
     * the marker or any exception occurs; files written before that point stay on disk.
     */
    public static boolean extractZip(String rootPath, InputStream zipStream) {
        File rootDir = new File(rootPath);
        OutputStream out = null;
        ZipInputStream zis = null;

        try {
            if (!rootDir.exists()) {
                createDirectories(rootDir);
            }

            // Each entry name is appended directly to this string to form its target path.
            String rootPathStr = rootDir.getAbsolutePath() + decrypt_string.decrypt(new int[]{60784, 95});

            InputStream input;
            // Before API N the default entry-name charset is used; from N on the charset is given
            // explicitly.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                input = zipStream;
                zis = new ZipInputStream(input);
            } else {
                input = zipStream;
                String charsetName = decrypt_string.decrypt(new int[]{44208, 215, 210, 219});
                zis = new ZipInputStream(input, Charset.forName(charsetName));
            }

            // The buffer holds 20480 bytes, but each read requests only its first 4096.
            byte[] data = new byte[20480];

            while(true) {
                ZipEntry e;
                String filePath;
                File f;
                // Directory entries are handled entirely inside this loop. Only a file entry exits
                // it with e and f set.
                do {
                    if ((e = zis.getNextEntry()) == null) {
                        return true;
                    }

                    filePath = rootPathStr + e.getName();
                    f = new File(filePath);
                    // an entry name containing this marker aborts the extraction
                    if (e.getName().contains(decrypt_string.decrypt(new int[]{59916, 34, 34}))) {
                        return false;
                    }

                    if (e.isDirectory()) {
                        createDirectories(f);
                    }
                } while(e.isDirectory());

                try {
                    // A failed delete is ignored; the later create and open steps decide whether
                    // the entry can be written.
                    if (f.exists()) {
                        f.delete();
                    }
                } catch (Exception ignored) {
                    ;
                }

                // The result is ignored, because FileOutputStream creates or truncates the file in
                // either case.
                createFile(f);
                out = new FileOutputStream(f);

                while(true) {
                    int count;
                    // a zero-length read is retried once; a second one counts as a failure
                    if ((count = zis.read(data, 0, 4096)) == 0) {
                        count = zis.read(data, 0, 4096);
                    }

                    if (count < 0) {
                        // Clearing out after closing at the end of the entry keeps finally from
                        // flushing a closed stream.
                        closeQuietly((Closeable)out);
                        out = null;
                        break;
                    }

                    if (count == 0) {
                        closeQuietly((Closeable)out);
                        throw new IOException(decrypt_string.decrypt(new int[]{22630, 5, 7, 8, 65, 18, 70, 20, 3, 7, 2, 70, 17, 14, 3, 8, 70, 19, 8, 28, 15, 22, 70, 15, 8, 22, 19, 18, 21, 18, 20, 3, 7, 11}));
                    }

                    out.write(data, 0, count);
                }
            }
        } catch (Exception ex) {
            // Any failure during creation, reading or writing ends here with only the exception
            // message logged.
            VADLog.e(decrypt_string.decrypt(new int[]{65189, 211, 204, 211, 202, 228, 193, 250, 227, 204, 201, 192, 240, 209, 204, 201, 214}), ex.getMessage());
            return false;
        } finally {
            if (out != null) {
                try {
                    out.flush();
                } catch (Exception ignored) {
                    ;
                }

                closeQuietly((Closeable)out);
            }

            if (zis != null) {
                closeQuietly(zis);
            }

        }
    }

    /**
     * Children are deleted before their directory, since a non-empty directory cannot be removed.
     * Failed deletes are ignored, and a missing or null file is skipped.
     */
    public static void deleteRecursively(File file) {
        if (null != file) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (files != null && files.length > 0) {
                        for (File child : files) {
                            deleteRecursively(child);
                        }
                    }
                }

                file.delete();
            }
        }
    }

    /**
     * Collects every missing ancestor, then creates them from the top down. For example, if /a
     * exists and /a/b/c is asked for, the stack holds c then b, so b is made before c.
     */
    private static boolean createDirectories(File f) {
        try {
            Stack stack = new Stack();

            while(f != null && !f.exists()) {
                stack.push(f);
                f = f.getParentFile();
            }

            boolean result = true;

            // The condition short-circuits on the first failed mkdir, so no deeper directory is
            // attempted after that.
            while(stack.size() > 0 && (result = result && ((File)stack.pop()).mkdir())) {
                ;
            }

            return result;
        } catch (Exception e) {
            return false;
        }
    }

    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
            ;
        }

    }

    /**
     * Null and empty paths are skipped. Throwables are logged instead of propagated.
     */
    public static void deleteAsync(final String path) {
        HandlerUtils.post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(path)) {
                        // Concurrent deleteAsync tasks take turns on this class lock.
                        synchronized(ZipExtractor.class) {
                            ZipExtractor.deleteRecursively(new File(path));
                        }
                    }
                } catch (Throwable throwable) {
                    String message = throwable.getMessage();
                    String tag = decrypt_string.decrypt(new int[]{52342, 37, 23, 16, 19, 36, 3, 24, 24, 23, 20, 26, 19});
                    VADLog.e(tag, message);
                }

            }
        });
    }

    /**
     * createNewFile returns false when the file already exists. A failure to create the parent
     * only shows up as the IOException from createNewFile.
     */
    private static boolean createFile(File file) throws IOException {
        File parentFile = file.getParentFile();
        if (null != parentFile && !parentFile.exists()) {
            createDirectories(parentFile);
        }

        try {
            return file.createNewFile();
        } catch (IOException e) {
            throw e;
        }
    }
}
