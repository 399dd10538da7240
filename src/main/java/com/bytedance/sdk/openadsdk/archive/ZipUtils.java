/*
 * Copies bytes between streams and builds zip archives, either from in-memory byte arrays grouped
 * in nested maps or from the plain files directly inside one directory. Both archive builders open
 * a ZipOutputStream on the destination path, write each entry through a 4096-byte buffer and close
 * the archive at the end. Errors are printed, and zipEntries also reports them as false.
 */
package com.bytedance.sdk.openadsdk.archive;

import com.common.decrypt_string;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Returns -1 when more than Integer.MAX_VALUE bytes were copied, otherwise the count. Neither
     * stream is closed.
     */
    public static int copy(InputStream input, OutputStream output) {
        long result = copyBytes(input, output);
        if (result > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) result;
    }

    /**
     * Any exception during reading or writing makes the result 0, even if some bytes were already
     * written to output.
     */
    private static long copyBytes(InputStream input, OutputStream output) {
        byte[] buffer = new byte[4096];
        long count = 0;

        try {
            int n = 0;
            do {
                n = input.read(buffer);
                if (-1 == n) {
                    break;
                }

                output.write(buffer, 0, n);
                count += n;
            } while (true);

        } catch (Exception ex) {
            return 0;
        }

        return count;

    }

    /**
     * Only the inner map keys become entry names; the outer keys just group them. Null inner maps
     * and null byte arrays are skipped, and entry order follows HashMap iteration. Reusing an
     * inner key in two groups makes putNextEntry throw a duplicate-entry ZipException, so the
     * method returns false.
     */
    public static boolean zipEntries(HashMap<String, HashMap<String, byte[]>> data, String dest) {
        try {
            Set<String> set = data.keySet();
            ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(dest));
            byte[] buffer = new byte[4096];
            Iterator it = set.iterator();
            while (it != null && it.hasNext()) {

                String entry = (String) it.next();
                HashMap<String, byte[]> map = data.get(entry);
                if (map == null) {
                    continue;
                }
                Set<String> fileSet = map.keySet();
                Iterator fileIt = fileSet.iterator();
                while (fileIt != null && fileIt.hasNext()) {
                    String url = (String) fileIt.next();
                    byte[] fileData = map.get(url);
                    if (fileData == null) {
                        continue;
                    }
                    InputStream is = new ByteArrayInputStream(fileData);
                    stream.putNextEntry(new ZipEntry(url));
                    int len;
                    while ((len = is.read(buffer)) != -1) {
                        stream.write(buffer, 0, len);
                    }
                    is.close();
                }
            }

            stream.close();

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Archives only the regular files directly inside src; subdirectories are skipped, not
     * descended into. Returns silently when src is not a directory.
     */
    public static void zipDirectory(String src, String dest) {
        try {
            File dir = new File(src);
            if (!dir.isDirectory()) {
                return;
            }

            String[] files = dir.list();
            byte[] buffer = new byte[4096];
            ZipOutputStream stream = new ZipOutputStream(new FileOutputStream(dest));
            for (String _f : files) {
                File f = new File(dir, _f);
                if (f.isDirectory()) {
                    continue;
                }

                Object o = f.getPath();
                String relative = o.toString();
                // The entry name is whatever follows the last occurrence of the decoded delimiter
                // in the file's path. If the delimiter is absent, the full path is used.
                int index = relative.lastIndexOf(decrypt_string.decrypt(new int[]{64617, 70}));
                if (index != -1 && index != relative.length()) {
                    o = relative.substring(index + 1);
                }

                InputStream is = new FileInputStream(f);
                stream.putNextEntry(new ZipEntry(o.toString()));
                int len;
                while ((len = is.read(buffer)) != -1) {
                    stream.write(buffer, 0, len);
                }
                is.close();
            }

            stream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
