/*
 * Copies a named native library to a given output file and returns null on success or an error
 * message on failure. installNativeLib tries the base APK first, then each split APK, through
 * extractLibFromApk. It then falls back to the native-library directories of the nearest
 * BaseDexClassLoader, which it reads through reflection. extractLibFromApk looks up the library
 * under the device's full ABI directory first, then under that ABI cut at its first hyphen.
 */
package com.ralnevan.insight.nativeload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.ralnevan.insight.IoUtils;
import com.ralnevan.insight.device.FileResult;
import com.common.decrypt_string;

import dalvik.system.BaseDexClassLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 动态安装native so的工具类
 */

public class NativeLibInstaller {
    static {
        new ArrayList<String>();
    }

    /**
     * When every attempt fails, the message returned comes from the last attempt made.
     */
    public static String installNativeLib(Context context, String libName, File libOutputFile) {
        ApplicationInfo ai = context.getApplicationInfo();

        String err = extractLibFromApk(ai.sourceDir, libName, libOutputFile);
        if (err == null) {
            return null;
        }

        // splitSourceDirs is null for an app without split APKs. In that case the loop is skipped.
        if (ai.splitSourceDirs != null) {
            for (String apkPath : ai.splitSourceDirs) {
                err = extractLibFromApk(apkPath, libName, libOutputFile);
                if (err == null) {
                    return null;
                }
            }
        }

        // fall back to the native library directories of the class loader
        try {
            ClassLoader loader = NativeLibInstaller.class.getClassLoader();
            // Walks up the parent chain to the first BaseDexClassLoader, stopping at the root
            // loader if none is found.
            while (!(loader instanceof BaseDexClassLoader)) {
                if (loader.getParent() == null) {
                    break;
                }
                loader = loader.getParent();
            }

            // Without a BaseDexClassLoader, the last APK extraction error is returned.
            if (!(loader instanceof BaseDexClassLoader)) {
                return err;
            }
            // Reads a non-public field of BaseDexClassLoader to get its internal path-list object.
            Field pathListField = BaseDexClassLoader.class.getDeclaredField(decrypt_string.decrypt(new int[]{10499,115,98,119,107,79,106,112,119}));
            pathListField.setAccessible(true);
            Object dexPathList  = pathListField.get(loader);
            Class clazz = dexPathList.getClass();

            // A field on that path-list object holds the native-library directory paths as a
            // String array.
            Field arrayField = clazz.getDeclaredField(decrypt_string.decrypt(new int[]{28122,180,187,174,179,172,191,150,179,184,168,187,168,163,158,179,168,191,185,174,181,168,179,191,169}));
            arrayField.setAccessible(true);
            String[] array = (String[]) arrayField.get(dexPathList);
            for (String path : array) {
                // mapLibraryName adds the platform prefix and suffix; on Android, "foo" becomes
                // "libfoo.so".
                File file = new File(path, System.mapLibraryName(libName));
                if (file.exists()) {
                    FileResult.copyFile(file, libOutputFile);
                    IoUtils.setPermissions(libOutputFile.getAbsolutePath());
                    return null;
                }
            }
            // Every listed directory was checked and none held the library.
            err = decrypt_string.decrypt(new int[]{16770,236,237,246,221,228,237,247,236,230});

        } catch (Throwable t) {
            // Any reflection or copy failure returns the Throwable's message, which may be null.
            err = t.getMessage();
        }

        return err;
    }

    /**
     * Returns null after copying the entry and setting permissions. Otherwise it returns a
     * message, with the missing-entry message ending in the fallback path it tried.
     */
    private static String extractLibFromApk(String apkPath, String libName, File libOutputFile) {
        ZipFile zipFile = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // Mode 1 is ZipFile.OPEN_READ.
            zipFile = new ZipFile(new File(apkPath), 1);
            ZipEntry entry = zipFile.getEntry(decrypt_string.decrypt(new int[]{31626,230,227,232,165}) + Build.CPU_ABI + decrypt_string.decrypt(new int[]{18223,0}) + System.mapLibraryName(libName));
            if (entry == null) {
                // Code 45 is '-'. For "armeabi-v7a", i is 7 and the fallback directory is
                // "armeabi". With no hyphen, or one at index 0, i becomes the full length and the
                // same ABI is tried again.
                int i = Build.CPU_ABI.indexOf(45);
                if (i <= 0) {
                    i = Build.CPU_ABI.length();
                }
                String relPath = decrypt_string.decrypt(new int[]{31626,230,227,232,165}) + Build.CPU_ABI.substring(0, i) + decrypt_string.decrypt(new int[]{18223,0}) + System.mapLibraryName(libName);
                entry = zipFile.getEntry(relPath);
                if (entry == null) {
                    return decrypt_string.decrypt(new int[]{23159,59,30,21,5,22,5,14,87,18,25,3,5,14,87,25,24,3,87,17,24,2,25,19,77}) + relPath;
                }
            }
            // FileOutputStream truncates an existing file, so the copy overwrites any earlier
            // contents.
            libOutputFile.createNewFile();
            in = zipFile.getInputStream(entry);
            out = new FileOutputStream(libOutputFile);
            byte[] buf = new byte[4096];
            int c = 0;
            // read returns -1 at the end of the entry, which ends the copy loop.
            while ((c = in.read(buf)) > 0) {
                out.write(buf, 0, c);
            }

            IoUtils.setPermissions(libOutputFile.getAbsolutePath());
            return null;
        } catch (Throwable e) {
            return e.getMessage();
        } finally {
            // The streams and the zip file are closed in reverse order of opening, on success and
            // on failure alike.
            IoUtils.closeQuietly(out);
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(zipFile);
        }
    }

}
