/*
 * Holds the charset that LineReader requires and two file helpers. deleteContents empties a
 * directory tree depth-first and fails on the first file it cannot delete. closeQuietly swallows
 * checked failures from close but still lets runtime exceptions through.
 */
package com.vivo.mobilead.archive;

import com.common.decrypt_string;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;

final class FileUtils {
    /**
     * LineReader's constructor compares its charset argument against this value and rejects any
     * other charset.
     */
    static final Charset REQUIRED_CHARSET = Charset.forName(decrypt_string.decrypt(new int[]{59585, 148, 146, 236, 128, 146, 130, 136, 136}));

    static {
        // The result is discarded, so the only effect is that an unsupported charset name fails
        // when the class is loaded.
        Charset.forName(decrypt_string.decrypt(new int[]{27205, 16, 17, 3, 104, 125}));
    }

    /**
     * The directory itself is kept; a subdirectory is emptied by the recursive call before its own
     * delete, because a non-empty directory cannot be deleted.
     */
    static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is not a readable directory.
        if (files == null) {
            throw new IOException(decrypt_string.decrypt(new int[]{10562, 44, 45, 54, 98, 35, 98, 48, 39, 35, 38, 35, 32, 46, 39, 98, 38, 43, 48, 39, 33, 54, 45, 48, 59, 120, 98}) + dir);
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException(decrypt_string.decrypt(new int[]{39545, 31, 24, 16, 21, 28, 29, 89, 13, 22, 89, 29, 28, 21, 28, 13, 28, 89, 31, 16, 21, 28, 67, 89}) + file);
            }
        }
    }

    /**
     * A null argument is ignored.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
